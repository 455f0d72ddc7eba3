// Stand-in for the app's backend (see StandInServer): the actions of the start and account
// screens, as BaseActivity, Splash, activity/login/** and controller/account/** send them.
package pixo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import pixo.server.StandInServer.Call;
import pixo.server.StandInServer.Reply;

/**
 * Handlers for Hello, GetConfiguration, Login, CreateAccount, IsValidUsername, IsValidEmail,
 * SendPasswordReset, ResetPassword, SendEmailVerification, VerifyEmail, UpdateAccount,
 * DeleteMember, GetUserMetadata, Logout, SetMobileDevice and SetEmailClick.
 */
final class AccountActions {

    /** LoginForm and BeforeSignupActivity look for this text to offer the right sign-in. */
    static final String SIGNIN_WITH = "This account was created with";

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9_]+$");

    private final StandInServer server;

    private AccountActions(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        AccountActions a = new AccountActions(server);
        server.register("Hello", false, a::hello);
        server.register("GetConfiguration", false, a::getConfiguration);
        server.register("Login", false, a::login);
        server.register("CreateAccount", false, a::createAccount);
        server.register("IsValidUsername", false, a::isValidUsername);
        server.register("IsValidEmail", false, a::isValidEmail);
        server.register("SendPasswordReset", false, a::sendPasswordReset);
        server.register("ResetPassword", false, a::resetPassword);
        server.register("VerifyEmail", false, a::verifyEmail);
        server.register("Logout", false, a::logout);
        server.register("SendEmailVerification", true, a::sendEmailVerification);
        server.register("UpdateAccount", true, a::updateAccount);
        server.register("DeleteMember", true, a::deleteMember);
        server.register("GetUserMetadata", true, a::getUserMetadata);
        server.register("SetMobileDevice", true, a::setMobileDevice);
        server.register("SetEmailClick", false, a::setEmailClick);
    }

    /** SetEmailClick {msg_id}: records the click on an email link. */
    private Reply setEmailClick(Call call) {
        String code = call.text("msg_id");
        if (code == null) {
            return Reply.error("No email token.");
        }
        server.store.emailClicks.add(code);
        return Reply.success();
    }

    /** {"action":"Hello","data":text}: records the text (a debug or purchase note). */
    private Reply hello(Call call) {
        String data = call.str("data");
        server.helloMessages.add(data == null ? "" : data);
        System.out.println("Hello: " + data);
        return Reply.success();
    }

    /** {"action":"GetConfiguration"} gives {"configuration":{defaultImageID, ...}}. */
    private Reply getConfiguration(Call call) {
        JsonObject config = new JsonObject();
        for (Map.Entry<String, String> entry : server.configuration.entrySet()) {
            config.addProperty(entry.getKey(), entry.getValue());
        }
        return Reply.success("configuration", config);
    }

    /**
     * Headers.LOGIN: user, password, mobile_device {os, device_id}, account_type, account_id,
     * version. An "email" login takes the email or username and the password. A "facebook" or
     * "google" login (password = the provider token) finds the member by account_id, else by
     * email, and creates one when neither is known. Success sets the session cookie and answers the
     * member (model.User keys) with "notification_types".
     */
    private Reply login(Call call) {
        String user = call.text("user");
        String password = call.str("password");
        String type = lower(call.text("account_type", "accountType"), "email");
        String accountId = call.text("account_id", "accountId");
        Member member;
        if ("email".equals(type)) {
            if (user == null || password == null || password.isEmpty()) {
                return Reply.error("Please enter your username and password.");
            }
            member = server.findByEmail(user);
            if (member == null) {
                member = server.findByUsername(user);
            }
            if (member == null) {
                return Reply.error("No account was found for " + user + ".");
            }
            if (!"email".equals(member.accountType)) {
                return createdWith(member);
            }
            if (!member.checkPassword(password)) {
                return Reply.error("Incorrect password. Please try again.");
            }
        } else {
            if (accountId == null) {
                return Reply.error("The " + type + " sign-in carries no account id.");
            }
            member = server.findByAccount(type, accountId);
            if (member == null) {
                Member byEmail = server.findByEmail(user);
                if (byEmail != null) {
                    if (!type.equals(byEmail.accountType)) {
                        return createdWith(byEmail);
                    }
                    byEmail.accountId = accountId;
                    member = byEmail;
                } else {
                    if (user == null || !EMAIL.matcher(user).matches()) {
                        return Reply.error("The " + type + " sign-in carries no email address.");
                    }
                    member = newSocialMember(user, null, type, accountId);
                }
            }
        }

        JsonElement device = call.body.has("mobile_device")
                ? call.body.get("mobile_device") : call.body.get("mobileDevice");
        if (device != null && device.isJsonObject()) {
            JsonObject deviceObj = device.getAsJsonObject();
            if (deviceObj.has("device_id") && !deviceObj.get("device_id").isJsonNull()) {
                String deviceId = deviceObj.get("device_id").getAsString();
                JsonObject known = member.devices.get(deviceId);
                if (known == null) {
                    member.devices.put(deviceId, deviceObj.deepCopy());
                } else {
                    for (Map.Entry<String, JsonElement> entry : deviceObj.entrySet()) {
                        known.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        String version = call.text("version");
        if (version != null) {
            member.version = version;
        }

        JsonObject body = memberJson(member, true);
        body.addProperty("success", true);
        body.add("notification_types", member.notificationTypesJson());
        return Reply.ok(body).cookie(server.openSession(member));
    }

    /**
     * Headers.CREATE_ACCOUNT: email, username, full_name, bday, password, account_type,
     * avatar_url, account_id, cohort, version. An email that is taken answers the error naming the
     * account type it was created with (and "account_type"), which the social sign-up reads to log
     * in instead. The new member is not logged in: the app sends Login next.
     */
    private Reply createAccount(Call call) {
        String email = call.text("email");
        String username = call.text("username");
        String password = call.str("password");
        String type = lower(call.text("account_type"), "email");
        String accountId = call.text("account_id");
        if (email == null || !EMAIL.matcher(email).matches()) {
            return Reply.error("Please enter a valid email address.");
        }
        Member existing = server.findByEmail(email);
        if (existing == null && !"email".equals(type)) {
            existing = server.findByAccount(type, accountId);
        }
        if (existing != null) {
            if ("email".equals(type) && "email".equals(existing.accountType)) {
                Reply reply = Reply.error("An account already exists for " + email + ".");
                reply.body.addProperty("account_type", existing.accountType);
                return reply;
            }
            return createdWith(existing);
        }

        Member member;
        if ("email".equals(type)) {
            String refused = usernameProblem(username, null);
            if (refused != null) {
                return Reply.error(refused);
            }
            if (password == null || password.isEmpty()) {
                return Reply.error("Please enter a password.");
            }
            member = server.newMember(username, email.trim());
            member.setPassword(password);
            newCode(server.verifyCodes, member, "verification");
        } else {
            if (accountId == null) {
                return Reply.error("The " + type + " sign-up carries no account id.");
            }
            member = newSocialMember(email.trim(), username, type, accountId);
        }
        String fullName = call.text("full_name");
        member.fullName = fullName == null ? member.username : fullName;
        member.birthday = orEmpty(call.text("bday"));
        member.avatarUrl = orEmpty(call.text("avatar_url"));
        member.cohort = orEmpty(call.text("cohort"));
        member.version = orEmpty(call.text("version"));

        return Reply.success("member", memberJson(member, true));
    }

    /** ValidationRequest {action, username}: answers {"is_valid":bool, "error":[why]}. */
    private Reply isValidUsername(Call call) {
        return validation(usernameProblem(call.text("username"), call.member));
    }

    /** ValidationRequest {action, email}: answers {"is_valid":bool, "error":[why]}. */
    private Reply isValidEmail(Call call) {
        String email = call.text("email");
        String problem = null;
        if (email == null || !EMAIL.matcher(email).matches()) {
            problem = "Please enter a valid email address.";
        } else {
            Member owner = server.findByEmail(email);
            if (owner != null && owner != call.member) {
                problem = "The email " + email + " is already in use.";
            }
        }
        return validation(problem);
    }

    private static Reply validation(String problem) {
        JsonObject body = new JsonObject();
        body.addProperty("is_valid", problem == null);
        if (problem != null) {
            JsonArray errors = new JsonArray();
            errors.add(problem);
            body.add("error", errors);
        }
        return Reply.ok(body);
    }

    /**
     * GetActivityLogRequest {action:"SendPasswordReset", email} (ForgotPasswordActivity): records
     * a reset token for the member with that email, the one a reset link would carry.
     */
    private Reply sendPasswordReset(Call call) {
        String email = call.text("email");
        Member member = server.findByEmail(email);
        if (member == null) {
            return Reply.error("No account was found for " + email + ".");
        }
        if (!"email".equals(member.accountType)) {
            return createdWith(member);
        }
        newCode(server.resetTokens, member, "password reset");
        return Reply.success();
    }

    /**
     * ResetPasswordRequest {action, code, email, password} (PasswordResetActivity): sets the new
     * password of the token's member, uses the token up and ends the member's sessions.
     */
    private Reply resetPassword(Call call) {
        String code = call.text("code");
        String memberId = code == null ? null : server.resetTokens.get(code);
        Member member = memberId == null ? null : server.members.get(memberId);
        if (member == null) {
            return Reply.error("This link is no longer valid.");
        }
        String email = call.text("email");
        if (email != null && !email.equalsIgnoreCase(member.email)) {
            return Reply.error("This link was not sent to " + email + ".");
        }
        String password = call.str("password");
        if (password == null || password.isEmpty()) {
            return Reply.error("Please enter a password.");
        }
        member.setPassword(password);
        server.resetTokens.remove(code);
        StandInServer.removeValues(server.sessions, member.id);
        return Reply.success();
    }

    /** GenericRequest {action:"SendEmailVerification"}: a new verification code for the caller. */
    private Reply sendEmailVerification(Call call) {
        newCode(server.verifyCodes, call.member, "verification");
        return Reply.success();
    }

    /** VerifyEmailRequest {action, code} (Home): marks the code's member verified. */
    private Reply verifyEmail(Call call) {
        String code = call.text("code");
        String memberId = code == null ? null : server.verifyCodes.get(code);
        Member member = memberId == null ? null : server.members.get(memberId);
        if (member == null) {
            return Reply.error("This link is no longer valid.");
        }
        member.emailVerified = true;
        server.verifyCodes.remove(code);
        return Reply.success();
    }

    /**
     * UpdateAccountRequest: any of full_name, username, email (with password, or the provider
     * token plus account_type/account_id for social members), password + new_password,
     * interests (names), android_id, os. Checks everything first, then applies it, and answers
     * {"success":true,"member":{...}} (UserloginResponse.getMember()).
     */
    private Reply updateAccount(Call call) {
        Member member = call.member;
        boolean emailAccount = "email".equals(member.accountType);
        String password = call.str("password");
        String newPassword = call.str("new_password");
        String username = call.text("username");
        String email = call.text("email");
        boolean usernameChange = username != null && !username.equalsIgnoreCase(member.username);
        boolean emailChange = email != null && !email.equalsIgnoreCase(member.email);

        if (newPassword != null) {
            if (!emailAccount) {
                return createdWith(member);
            }
            if (!member.checkPassword(password)) {
                return Reply.error("The current password is incorrect.");
            }
            if (newPassword.isEmpty()) {
                return Reply.error("Please enter a new password.");
            }
        }
        if ((usernameChange || emailChange) && emailAccount && !member.checkPassword(password)) {
            return Reply.error("Incorrect password. Please try again.");
        }
        if (usernameChange) {
            String problem = usernameProblem(username, member);
            if (problem != null) {
                return Reply.error(problem);
            }
        }
        if (emailChange) {
            if (!EMAIL.matcher(email).matches()) {
                return Reply.error("Please enter a valid email address.");
            }
            if (server.findByEmail(email) != null) {
                return Reply.error("The email " + email + " is already in use.");
            }
        }

        String fullName = call.str("full_name");
        if (fullName != null) {
            member.fullName = fullName.trim();
        }
        if (usernameChange) {
            member.username = username;
        }
        if (emailChange) {
            member.email = email;
            member.emailVerified = false;
            newCode(server.verifyCodes, member, "verification");
        }
        if (newPassword != null) {
            member.setPassword(newPassword);
        }
        JsonElement interests = call.body.get("interests");
        if (interests != null && interests.isJsonArray()) {
            member.interests.clear();
            for (JsonElement interest : interests.getAsJsonArray()) {
                String name = interest.isJsonObject() && interest.getAsJsonObject().has("name")
                        ? interest.getAsJsonObject().get("name").getAsString()
                        : interest.isJsonPrimitive() ? interest.getAsString() : null;
                if (name != null && !member.interests.contains(name)) {
                    member.interests.add(name);
                }
            }
        }
        String androidId = call.text("android_id");
        if (androidId != null) {
            member.androidId = androidId;
        }
        String os = call.text("os");
        if (os != null) {
            member.os = os;
        }

        return Reply.success("member", memberJson(member, true));
    }

    /**
     * DeleteAccountRequest {action, member_id, username} (EditProfileActivity): deletes the
     * caller, who must be the member named, with its sessions.
     */
    private Reply deleteMember(Call call) {
        Member member = call.member;
        String memberId = call.text("member_id");
        String username = call.text("username");
        if ((memberId != null && !memberId.equals(member.id))
                || (username != null && !username.equalsIgnoreCase(member.username))) {
            return Reply.error("You can only delete your own account.");
        }
        server.removeMember(member);
        return Reply.success().cookie(StandInServer.clearedSessionCookie());
    }

    /**
     * Headers.GET_USER_METADATA {id, ids} or GetUserMetadataRequest {id | ids}: answers
     * {"members":[...]} for the known ids (the caller when none is given); email and device data
     * only for the caller's own entry.
     */
    private Reply getUserMetadata(Call call) {
        List<String> ids = new ArrayList<>();
        JsonElement idArray = call.body.get("ids");
        if (idArray != null && idArray.isJsonArray()) {
            for (JsonElement id : idArray.getAsJsonArray()) {
                if (!id.isJsonNull()) {
                    ids.add(id.getAsString());
                }
            }
        }
        String id = call.text("id");
        if (id != null && !ids.contains(id)) {
            ids.add(0, id);
        }
        if (ids.isEmpty()) {
            ids.add(call.member.id);
        }
        JsonArray members = new JsonArray();
        for (String memberId : ids) {
            Member member = server.members.get(memberId);
            if (member != null) {
                members.add(memberJson(member, member == call.member));
            }
        }
        return Reply.success("members", members);
    }

    /** GenericRequest {action:"Logout"}: ends the session sent, if any. */
    private Reply logout(Call call) {
        if (call.session != null) {
            server.sessions.remove(call.session);
        }
        return Reply.success().cookie(StandInServer.clearedSessionCookie());
    }

    /**
     * Headers.SET_MOBILE_DEVICE: device_id, device_token, device_name, os, enabled,
     * notification_types (the enabled type names). Stores the device on the caller; when enabled
     * the push token becomes the member's and the listed types are the ones left on.
     */
    private Reply setMobileDevice(Call call) {
        Member member = call.member;
        String deviceId = call.text("device_id");
        if (deviceId == null) {
            return Reply.error("SetMobileDevice needs a device_id.");
        }
        member.devices.put(deviceId, call.body.deepCopy());
        boolean enabled = !"false".equalsIgnoreCase(call.str("enabled"));
        String token = call.text("device_token");
        if (enabled) {
            if (token != null) {
                member.deviceToken = token;
            }
            JsonElement types = call.body.get("notification_types");
            if (types != null && types.isJsonArray()) {
                List<String> on = new ArrayList<>();
                for (JsonElement type : types.getAsJsonArray()) {
                    on.add(type.getAsString());
                }
                for (Map.Entry<String, Boolean> entry : member.notifications.entrySet()) {
                    entry.setValue(on.contains(entry.getKey()));
                }
            }
        } else if (token != null && token.equals(member.deviceToken)) {
            member.deviceToken = "";
        }
        return Reply.success("notification_types", member.notificationTypesJson());
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject memberJson(Member member, boolean own) {
        return member.toJson(own, server.followerCount(member));
    }

    /** The refusal naming the account type the member was created with, plus "account_type". */
    private static Reply createdWith(Member member) {
        String how = "email".equals(member.accountType)
                ? "an email and password. Please sign in with your password."
                : member.accountType + ". Please continue with " + member.accountType + ".";
        Reply reply = Reply.error(SIGNIN_WITH + " " + how);
        reply.body.addProperty("account_type", member.accountType);
        return reply;
    }

    /** Why the username can't be had, or null; a name the given member already has is fine. */
    private String usernameProblem(String username, Member self) {
        if (username == null) {
            return "Please enter a username.";
        }
        if (!USERNAME.matcher(username).matches()) {
            return "Usernames may contain only letters, numbers and underscores.";
        }
        Member owner = server.findByUsername(username);
        if (owner != null && owner != self) {
            return "The username " + username + " is already taken.";
        }
        return null;
    }

    /** A facebook/google member; its username is made valid and unique from the wish or email. */
    private Member newSocialMember(String email, String wish, String type, String accountId) {
        String base = (wish != null ? wish : email.substring(0, email.indexOf('@')))
                .toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
        if (base.isEmpty()) {
            base = "member";
        }
        String username = base;
        for (int n = 2; server.findByUsername(username) != null; n++) {
            username = base + n;
        }
        Member member = server.newMember(username, email);
        member.accountType = type;
        member.accountId = accountId;
        member.fullName = username;
        member.emailVerified = true;
        return member;
    }

    /** Replaces the member's pending code in the given map with a new one and returns it. */
    private static String newCode(Map<String, String> codes, Member member, String what) {
        StandInServer.removeValues(codes, member.id);
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, member.id);
        System.out.println("Sent " + what + " code " + code + " to " + member.email);
        return code;
    }

    private static String lower(String value, String fallback) {
        return value == null ? fallback : value.toLowerCase(Locale.ROOT);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
