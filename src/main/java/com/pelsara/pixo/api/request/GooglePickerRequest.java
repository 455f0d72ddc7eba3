/*
 * Mutable request payload of four strings whose field names match the keys in the sample JSON
 * above the class.
 */
package com.pelsara.pixo.api.request;

/*
"action": "import_google_photos",
"session_id": "abc_session",
"sessionId": "abc_session",
"album_id": "1ad912b24b65b4fe2720ee"
 */
public class GooglePickerRequest {

    String action ;
    String session_id ;
    /**
     * session_id and sessionId are separate fields, so a caller must set both to send the same
     * session under both keys.
     */
    String sessionId ;
    String album_id ;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

}
