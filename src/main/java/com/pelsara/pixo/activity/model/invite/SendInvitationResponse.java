package com.pelsara.pixo.activity.model.invite;

import java.util.List;

/**
 * Reply of SendEmailInvitation: one result per invite, in the order of the invites.
 */
public class SendInvitationResponse {

    private List<ResponseResult> results;

    public List<ResponseResult> getResults() {
        return results;
    }

    /**
     * The result for one invite.
     */
    public static class ResponseResult {

        private Result result;

        public Result getResult() {
            return result;
        }
    }

    /**
     * What was made for an invite: the URL that the invitee opens.
     */
    public static class Result {

        private String invite_url;

        public String getInvite_url() {
            return invite_url;
        }
    }
}
