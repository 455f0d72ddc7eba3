/*
 * Stand-in for net.gotev.uploadservice.network.ServerResponse (gotev's Android Upload Service
 * 4.x): the server's answer to an upload.
 */
package net.gotev.uploadservice.network;

import java.nio.charset.StandardCharsets;

/**
 * HTTP status code and body of the server's response.
 */
public class ServerResponse {

    private final int code;
    private final byte[] body;

    public ServerResponse(int code, byte[] body) {
        this.code = code;
        this.body = body != null ? body : new byte[0];
    }

    public int getCode() {
        return code;
    }

    public byte[] getBody() {
        return body;
    }

    /** The body as UTF-8 text. */
    public String getBodyString() {
        return new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "ServerResponse(code=" + code + ", body=" + getBodyString() + ")";
    }
}
