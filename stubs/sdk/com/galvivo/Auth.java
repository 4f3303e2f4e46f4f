// Stand-in for the platform SDK's Auth (v1 sign-in): keeps the login type and account in memory.
package com.galvivo;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Auth {

    public static final Auth INSTANCE = new Auth();

    private static LoginType loginType;
    private static Account account;

    public enum LoginType {
        GUEST,
        ACCOUNT
    }

    public interface AuthInitializeListener {
        void onAuthInitialize(ResultAPI resultAPI, AuthInitResult authInitResult);
    }

    public interface AuthLoginListener {
        void onAuthLogin(ResultAPI resultAPI, LoginType loginType, Account currentAccount, Account usedAccount);
    }

    public interface AuthLogoutListener {
        void onAuthLogout(ResultAPI resultAPI);
    }

    public interface AuthShowTermsListener {
        void onAuthShowTerms(ResultAPI resultAPI);
    }

    public interface AuthAdultConfirmListener {
        void onAuthAdultConfirm(ResultAPI resultAPI);
    }

    public interface AuthMaintenanceListener {
        void onAuthMaintenance(ResultAPI resultAPI, AuthMaintenanceInfo authMaintenanceInfo);
    }

    public static class Account {
        private final String vid;

        Account(String vid) {
            this.vid = vid;
        }

        public JSONObject toJSON() throws JSONException {
            return new JSONObject().put("vid", vid);
        }
    }

    /** What initialize found: the login type kept from an earlier login, if any. */
    public static class AuthInitResult {
        private final LoginType loginType;

        public AuthInitResult() {
            this(null);
        }

        AuthInitResult(LoginType loginType) {
            this.loginType = loginType;
        }

        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            if (loginType != null) {
                json.put("loginType", loginType.name());
            }
            return json;
        }
    }

    /** No maintenance is ever announced here, so none is made. */
    public static class AuthMaintenanceInfo {
        public JSONObject toJSON() {
            return new JSONObject();
        }
    }

    public static void initialize(AuthInitializeListener listener) {
        listener.onAuthInitialize(new ResultAPI(), new AuthInitResult(loginType));
    }

    public static LoginType getLoginType() {
        return loginType;
    }

    public static Account getAccount() {
        return account;
    }

    /** Signs in with the account of the given login type; the account used before is answered as used. */
    public static void login(LoginType type, AuthLoginListener listener) {
        Account used = account;
        loginType = type;
        account = new Account(type.name());
        listener.onAuthLogin(new ResultAPI(), loginType, account, used);
    }

    /** The selection screen is closed at once: the signed-in account stays as it is. */
    public static void showLoginSelection(Map<String, Object> currentData, Map<String, Object> selectData,
            AuthLoginListener listener) {
        listener.onAuthLogin(new ResultAPI(), loginType, account, null);
    }

    /** Binds the signed-in login to the selected account; the account used before is answered as used. */
    public static void bindLogin(String selectedVid, AuthLoginListener listener) {
        if (account == null || selectedVid == null || selectedVid.isEmpty()) {
            listener.onAuthLogin(ResultAPI.failure("nobody is signed in, or no account selected"), loginType, account, null);
            return;
        }
        Account used = account;
        account = new Account(selectedVid);
        listener.onAuthLogin(new ResultAPI(), loginType, account, used);
    }

    public static void logout(AuthLogoutListener listener) {
        loginType = null;
        account = null;
        listener.onAuthLogout(new ResultAPI());
    }

    public static void showTerms(AuthShowTermsListener listener) {
        listener.onAuthShowTerms(new ResultAPI());
    }

    public static void showAdultConfirm(AuthAdultConfirmListener listener) {
        listener.onAuthAdultConfirm(new ResultAPI());
    }

    public static void checkMaintenance(boolean isShow, AuthMaintenanceListener listener) {
        listener.onAuthMaintenance(new ResultAPI(), null);
    }

    public static void requestPermissionViewData(Permission.PermissionViewDataListener listener) {
        listener.onPermissionViewData(new ResultAPI(),
                new Permission.PermissionViewData(Locale.getDefault().getLanguage()));
    }

    public static boolean setEmergencyMode() {
        return true;
    }
}
