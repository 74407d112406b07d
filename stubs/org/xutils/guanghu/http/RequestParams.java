/*
 * Replacement (stubs/) for the repackaged xUtils request parameters: a URL and its form fields.
 */
package org.xutils.guanghu.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final String uri;
    private final Map<String, String> body = new LinkedHashMap<>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addBodyParameter(String name, String value) {
        body.put(name, value);
    }

    /** The fields as an application/x-www-form-urlencoded body; a null value is sent empty. */
    public String toForm() {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : body.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            String value = field.getValue() == null ? "" : field.getValue();
            form.append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        return form.toString();
    }
}
