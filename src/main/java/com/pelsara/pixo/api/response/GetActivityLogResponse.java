package com.pelsara.pixo.api.response;

import java.util.List;

/**
 * Reply of GetActivityLog: the entries of the member's activity log.
 */
public class GetActivityLogResponse {

    private List<LogBean> log;

    public List<LogBean> getLog() {
        return log;
    }

    /**
     * One log entry: who did what, when, and to which album and picture.
     */
    public static class LogBean {

        private String actor;
        private String actor_id;
        private String message;
        private String when;
        private String album_id;
        private String picture_id;

        public String getActor() {
            return actor;
        }

        public String getActor_id() {
            return actor_id;
        }

        public String getMessage() {
            return message;
        }

        public String getWhen() {
            return when;
        }

        public String getAlbum_id() {
            return album_id;
        }

        public String getPicture_id() {
            return picture_id;
        }
    }
}
