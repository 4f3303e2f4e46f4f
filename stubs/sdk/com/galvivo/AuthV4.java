// Stand-in for the platform SDK's AuthV4: keeps the signed-in player, stored ids and the auto sign-in setting in memory; issues the device id and access tokens; checks answer as an empty server; screens close at once.
package com.galvivo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AuthV4 {

    public static final AuthV4 INSTANCE = new AuthV4();

    private static PlayerInfo player;
    private static long lastPlayerId;
    private static final Map<Long, PlayerInfo> storedPlayers = new LinkedHashMap<>();
    private static AuthV4CheckProviderListener providerChangedListener;
    /** The device id the service issued, made the first time one is needed and kept for the process. */
    private static String did;
    private static boolean autoLoginEnabled = true;

    public enum ProviderType {
        GUEST,
        HIVE,
        FACEBOOK,
        GOOGLE,
        FUNTAP;

        public int getIndex() {
            return ordinal();
        }
    }

    public static class ProviderInfo {

        private final ProviderType providerType;
        private final String providerName;

        ProviderInfo(ProviderType providerType, String providerName) {
            this.providerType = providerType;
            this.providerName = providerName;
        }

        public ProviderType getProviderType() {
            return providerType;
        }

        public String getProviderName() {
            return providerName;
        }

        public String getProviderUserId() {
            return null;
        }

        public String getProviderAppId() {
            return null;
        }

        public String getProviderEmail() {
            return null;
        }
    }

    /** A player as an empty server knows it: an id, the device's did, its providers and access token; no name or image. */
    public static class PlayerInfo {

        private final long playerId;
        private final String did;
        private String accessToken;
        private final Map<ProviderType, ProviderInfo> providerInfoData = new HashMap<>();
        private final Map<String, ProviderInfo> customProviderInfoData = new HashMap<>();

        PlayerInfo(long playerId, String did) {
            this.playerId = playerId;
            this.did = did;
        }

        public long getPlayerId() {
            return playerId;
        }

        public String getPlayerName() {
            return null;
        }

        public String getPlayerImageUrl() {
            return null;
        }

        public String getPlayerToken() {
            return null;
        }

        public String getDid() {
            return did;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public Map<ProviderType, ProviderInfo> getProviderInfoData() {
            return providerInfoData;
        }

        public Map<String, ProviderInfo> getCustomProviderInfoData() {
            return customProviderInfoData;
        }
    }

    public static class ProfileInfo {

        private final long playerId;

        ProfileInfo(long playerId) {
            this.playerId = playerId;
        }

        public long getPlayerId() {
            return playerId;
        }

        public String getPlayerName() {
            return null;
        }

        public String getPlayerImageUrl() {
            return null;
        }
    }

    public static class Identity {

        public JSONObject toJSON() {
            return new JSONObject();
        }
    }

    public static class AgeRange {

        public JSONObject toJSON() {
            return new JSONObject();
        }
    }

    public enum AuthV4MaintenanceActionType {
        OPEN_URL,
        EXIT,
        DONE
    }

    public static class AuthV4MaintenanceExtraButton {

        private AuthV4MaintenanceActionType action;
        private String url;
        private String button;

        public AuthV4MaintenanceActionType getAction() {
            return action;
        }

        public String getUrl() {
            return url;
        }

        public String getButton() {
            return button;
        }
    }

    public static class AuthV4MaintenanceInfo {

        private String title;
        private String message;
        private String button;
        private AuthV4MaintenanceActionType action;
        private String url;
        private int remainingTime;
        private String startDate;
        private String endDate;
        private String customerButton;
        private String customerLink;
        private List<AuthV4MaintenanceExtraButton> exButtons;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getButton() {
            return button;
        }

        public AuthV4MaintenanceActionType getAction() {
            return action;
        }

        public String getUrl() {
            return url;
        }

        public int getRemainingTime() {
            return remainingTime;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getCustomerButton() {
            return customerButton;
        }

        public String getCustomerLink() {
            return customerLink;
        }

        public List<AuthV4MaintenanceExtraButton> getExButtons() {
            return exButtons;
        }
    }

    public interface AuthV4SetupListener {
        void onAuthV4Setup(ResultAPI resultAPI, boolean isAutoSignIn, String did, ArrayList<ProviderType> providerTypeList);
    }

    public interface AuthV4SignInListener {
        void onAuthV4SignIn(ResultAPI resultAPI, PlayerInfo playerInfo);
    }

    public interface AuthV4SignOutListener {
        void onAuthV4SignOut(ResultAPI resultAPI);
    }

    public interface AuthV4ConnectListener {
        void onAuthV4Connect(ResultAPI resultAPI, PlayerInfo conflictPlayer);
    }

    public interface AuthV4DisconnectListener {
        void onAuthV4Disconnect(ResultAPI resultAPI);
    }

    public interface AuthV4GetProfileListener {
        void onAuthV4GetProfile(ResultAPI resultAPI, ArrayList<ProfileInfo> profileInfoList);
    }

    public interface AuthV4ShowProfileListener {
        void onAuthV4ShowProfile(ResultAPI resultAPI);
    }

    public interface AuthV4ShowInquiryListener {
        void onAuthV4ShowInquiry(ResultAPI resultAPI);
    }

    public interface AuthV4ShowMyInquiryListener {
        void onAuthV4ShowMyInquiry(ResultAPI resultAPI);
    }

    public interface AuthV4ShowChatbotInquiryListener {
        void onAuthV4ShowChatbotInquiry(ResultAPI resultAPI);
    }

    public interface AuthV4ShowTermsListener {
        void onAuthV4ShowTerms(ResultAPI resultAPI);
    }

    public interface AuthV4AdultConfirmListener {
        void onAuthV4AdultConfirm(ResultAPI resultAPI);
    }

    public interface AuthV4ShowIdentityVerificationListener {
        void onAuthV4ShowIdentityVerification(ResultAPI resultAPI, Identity identity);
    }

    public interface AuthV4CheckProviderListener {
        void onDeviceProviderInfo(ResultAPI resultAPI, ProviderInfo providerInfo);
    }

    public interface AuthV4MaintenanceListener {
        void onAuthV4Maintenance(ResultAPI resultAPI, ArrayList<AuthV4MaintenanceInfo> maintenanceInfoList);
    }

    public interface AuthV4ProviderFriendsListener {
        void onGetProviderFriendsList(ResultAPI resultAPI, ProviderType providerType, Map<String, Long> providerUserIdList);
    }

    public interface AuthV4ResolveConflictListener {
        void onAuthV4ResolveConflict(ResultAPI resultAPI);
    }

    public interface AuthV4ShowDeviceManagementListener {
        void onAuthV4ShowDeviceManagement(ResultAPI resultAPI);
    }

    public interface AuthV4RefreshAccessTokenListener {
        void onAuthV4RefreshAccessToken(ResultAPI resultAPI, String accessToken);
    }

    public interface AuthV4PlayerIdListListener {
        void onAuthV4GetPlayerIdList(ResultAPI resultAPI, ArrayList<Long> playerIdList);
    }

    public interface AuthV4StorePlayerIdListener {
        void onAuthV4StorePlayerId(ResultAPI resultAPI);
    }

    public interface AuthV4DeletePlayerIdListener {
        void onAuthV4DeletePlayerId(ResultAPI resultAPI);
    }

    public interface AuthV4HashedDiListener {
        void onAuthV4HashedDi(ResultAPI resultAPI, String hashedDi);
    }

    public interface AuthV4CheckAgeGateListener {
        void onAuthV4CheckAgeGate(ResultAPI resultAPI, String dateOfBirth);
    }

    public interface AuthV4AutoLoginEnabledListener {
        void onAuthV4AutoLoginEnabled(ResultAPI resultAPI, boolean enabled);
    }

    public interface AuthV4AgeRangeListener {
        void onAuthV4AgeRange(ResultAPI resultAPI, AgeRange ageRange);
    }

    public static void setup(AuthV4SetupListener listener) {
        listener.onAuthV4Setup(new ResultAPI(), isAutoSignIn(), did(), providerTypes());
    }

    public static void signIn(ProviderType providerType, AuthV4SignInListener listener) {
        listener.onAuthV4SignIn(new ResultAPI(), newPlayer(providerType));
    }

    public static void signInWithAuthKey(String authKey, AuthV4SignInListener listener) {
        newPlayer(null).customProviderInfoData.put(authKey, new ProviderInfo(null, authKey));
        listener.onAuthV4SignIn(new ResultAPI(), player);
    }

    public static void signInWithStoredPlayerId(long playerId, boolean useAutoSignIn, AuthV4SignInListener listener) {
        if (!storedPlayers.containsKey(playerId)) {
            listener.onAuthV4SignIn(ResultAPI.failure("no stored player " + playerId), null);
            return;
        }
        player = storedPlayers.get(playerId);
        player.accessToken = newToken();
        listener.onAuthV4SignIn(new ResultAPI(), player);
    }

    public static void showSignIn(AuthV4SignInListener listener) {
        signIn(ProviderType.GUEST, listener);
    }

    public static void signOut(AuthV4SignOutListener listener) {
        if (player != null) {
            player.accessToken = null;
        }
        player = null;
        listener.onAuthV4SignOut(new ResultAPI());
    }

    public static void playerDelete(AuthV4SignOutListener listener) {
        if (player == null) {
            listener.onAuthV4SignOut(ResultAPI.failure("not signed in"));
            return;
        }
        storedPlayers.remove(player.playerId);
        signOut(listener);
    }

    public static boolean isAutoSignIn() {
        return player != null && autoLoginEnabled;
    }

    public static PlayerInfo getPlayerInfo() {
        return player;
    }

    public static boolean getAgeGateU13() {
        return false;
    }

    public static void connect(ProviderType providerType, AuthV4ConnectListener listener) {
        listener.onAuthV4Connect(addProvider(providerType, providerType.name()), null);
    }

    public static void connectWithAuthKey(String authKey, AuthV4ConnectListener listener) {
        listener.onAuthV4Connect(addProvider(null, authKey), null);
    }

    public static void disconnect(ProviderType providerType, AuthV4DisconnectListener listener) {
        listener.onAuthV4Disconnect(removeProvider(providerType));
    }

    /** A built-in provider is found by its name too, and removed under its type. */
    public static void disconnectWithName(String providerName, AuthV4DisconnectListener listener) {
        Object key = providerName;
        if (player != null) {
            for (ProviderInfo providerInfo : player.providerInfoData.values()) {
                if (providerInfo.getProviderName().equals(providerName)) {
                    key = providerInfo.getProviderType();
                }
            }
        }
        listener.onAuthV4Disconnect(removeProvider(key));
    }

    public static void setProviderChangedListener(AuthV4CheckProviderListener listener) {
        providerChangedListener = listener;
    }

    public static void checkProvider(ProviderType providerType, AuthV4CheckProviderListener listener) {
        listener.onDeviceProviderInfo(new ResultAPI(), new ProviderInfo(providerType, providerType.name()));
    }

    public static void getProviderFriendsList(ProviderType providerType, AuthV4ProviderFriendsListener listener) {
        listener.onGetProviderFriendsList(new ResultAPI(), providerType, new HashMap<>());
    }

    public static void selectConflict(long selectedPlayerId, AuthV4SignInListener listener) {
        if (player == null || player.playerId != selectedPlayerId) {
            listener.onAuthV4SignIn(ResultAPI.failure("no player " + selectedPlayerId + " in a conflict"), null);
            return;
        }
        listener.onAuthV4SignIn(new ResultAPI(), player);
    }

    public static void showConflictSelection(Map<String, Object> currentPlayerData, Map<String, Object> conflictPlayerData,
            AuthV4SignInListener listener) {
        if (currentPlayerData == null || conflictPlayerData == null) {
            listener.onAuthV4SignIn(ResultAPI.failure("missing player data"), null);
            return;
        }
        listener.onAuthV4SignIn(new ResultAPI(), player);
    }

    public static void resolveConflict(AuthV4ResolveConflictListener listener) {
        listener.onAuthV4ResolveConflict(new ResultAPI());
    }

    public static void getProfile(ArrayList<Long> playerIdList, AuthV4GetProfileListener listener) {
        ArrayList<ProfileInfo> profiles = new ArrayList<>();
        for (Long playerId : playerIdList) {
            profiles.add(new ProfileInfo(playerId));
        }
        listener.onAuthV4GetProfile(new ResultAPI(), profiles);
    }

    public static void showProfile(long playerId, AuthV4ShowProfileListener listener) {
        listener.onAuthV4ShowProfile(new ResultAPI());
    }

    public static void showInquiry(AuthV4ShowInquiryListener listener) {
        listener.onAuthV4ShowInquiry(new ResultAPI());
    }

    public static void showMyInquiry(AuthV4ShowMyInquiryListener listener) {
        listener.onAuthV4ShowMyInquiry(new ResultAPI());
    }

    public static void showChatbotInquiry(String additionalInfo, AuthV4ShowChatbotInquiryListener listener) {
        listener.onAuthV4ShowChatbotInquiry(new ResultAPI());
    }

    public static void showTerms(AuthV4ShowTermsListener listener) {
        listener.onAuthV4ShowTerms(new ResultAPI());
    }

    public static void showAdultConfirm(AuthV4AdultConfirmListener listener) {
        listener.onAuthV4AdultConfirm(new ResultAPI());
    }

    public static void showIdentityVerification(AuthV4ShowIdentityVerificationListener listener) {
        listener.onAuthV4ShowIdentityVerification(new ResultAPI(), null);
    }

    public static void showDeviceManagement(AuthV4ShowDeviceManagementListener listener) {
        listener.onAuthV4ShowDeviceManagement(new ResultAPI());
    }

    public static void showAgeRangeUpdatePermission(String description, AuthV4AgeRangeListener listener) {
        listener.onAuthV4AgeRange(new ResultAPI(), null);
    }

    public static void checkMaintenance(boolean isShow, AuthV4MaintenanceListener listener) {
        listener.onAuthV4Maintenance(new ResultAPI(), new ArrayList<>());
    }

    public static void checkBlacklist(boolean isShow, AuthV4MaintenanceListener listener) {
        listener.onAuthV4Maintenance(new ResultAPI(), new ArrayList<>());
    }

    public static void checkAgeGate(boolean useCloseButton, AuthV4CheckAgeGateListener listener) {
        listener.onAuthV4CheckAgeGate(new ResultAPI(), null);
    }

    public static void getAgeRange(AuthV4AgeRangeListener listener) {
        listener.onAuthV4AgeRange(new ResultAPI(), null);
    }

    public static void resetAgreement() {
    }

    public static void requestPermissionViewData(Permission.PermissionViewDataListener listener) {
        listener.onPermissionViewData(new ResultAPI(), new Permission.PermissionViewData(Locale.getDefault().getLanguage()));
    }

    public static void refreshAccessToken(AuthV4RefreshAccessTokenListener listener) {
        if (player == null) {
            listener.onAuthV4RefreshAccessToken(ResultAPI.failure("not signed in"), null);
            return;
        }
        player.accessToken = newToken();
        listener.onAuthV4RefreshAccessToken(new ResultAPI(), player.getAccessToken());
    }

    public static void getHashedDi(AuthV4HashedDiListener listener) {
        listener.onAuthV4HashedDi(new ResultAPI(), sha256(did()));
    }

    public static void setAutoLoginEnabled(boolean enabled, AuthV4AutoLoginEnabledListener listener) {
        autoLoginEnabled = enabled;
        listener.onAuthV4AutoLoginEnabled(new ResultAPI(), enabled);
    }

    public static void storeCurrentPlayerId(AuthV4StorePlayerIdListener listener) {
        if (player == null) {
            listener.onAuthV4StorePlayerId(ResultAPI.failure("not signed in"));
            return;
        }
        storedPlayers.put(player.playerId, player);
        listener.onAuthV4StorePlayerId(new ResultAPI());
    }

    public static void getStoredPlayerIdList(AuthV4PlayerIdListListener listener) {
        listener.onAuthV4GetPlayerIdList(new ResultAPI(), new ArrayList<>(storedPlayers.keySet()));
    }

    public static void deleteStoredPlayerId(long playerId, AuthV4DeletePlayerIdListener listener) {
        if (storedPlayers.remove(playerId) == null) {
            listener.onAuthV4DeletePlayerId(ResultAPI.failure("no stored player " + playerId));
            return;
        }
        listener.onAuthV4DeletePlayerId(new ResultAPI());
    }

    private static PlayerInfo newPlayer(ProviderType providerType) {
        player = new PlayerInfo(++lastPlayerId, did());
        player.accessToken = newToken();
        if (providerType != null) {
            player.providerInfoData.put(providerType, new ProviderInfo(providerType, providerType.name()));
        }
        return player;
    }

    /** Adds a provider to the signed-in player (without a type: a custom one, under its name) and tells the provider-changed listener. */
    private static ResultAPI addProvider(ProviderType providerType, String providerName) {
        if (player == null) {
            return ResultAPI.failure("not signed in");
        }
        ProviderInfo providerInfo = new ProviderInfo(providerType, providerName);
        if (providerType != null) {
            player.providerInfoData.put(providerType, providerInfo);
        } else {
            player.customProviderInfoData.put(providerName, providerInfo);
        }
        providerChanged(providerInfo);
        return new ResultAPI();
    }

    private static ResultAPI removeProvider(Object key) {
        ProviderInfo removed = null;
        if (player != null) {
            removed = player.providerInfoData.containsKey(key)
                    ? player.providerInfoData.remove(key) : player.customProviderInfoData.remove(key);
        }
        if (removed == null) {
            return ResultAPI.failure("provider " + key + " is not connected");
        }
        providerChanged(removed);
        return new ResultAPI();
    }

    private static void providerChanged(ProviderInfo providerInfo) {
        if (providerChangedListener != null) {
            providerChangedListener.onDeviceProviderInfo(new ResultAPI(), providerInfo);
        }
    }

    private static ArrayList<ProviderType> providerTypes() {
        return new ArrayList<>(Arrays.asList(ProviderType.values()));
    }

    private static String did() {
        if (did == null) {
            did = UUID.randomUUID().toString();
        }
        return did;
    }

    /** A new access token, as the service issues one at each sign-in and refresh. */
    private static String newToken() {
        return UUID.randomUUID().toString();
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }

    /** Kotlin-shaped helper: answers each call with the player signed in after it. */
    public static class Helper {

        public static final Helper INSTANCE = new Helper();

        public interface AuthV4HelperListener {
            void onAuthV4Helper(ResultAPI resultAPI, PlayerInfo playerInfo);
        }

        public static class ConflictSingleViewInfo {

            private final long playerId;
            private Map<String, Object> gameData;

            public ConflictSingleViewInfo(long playerId) {
                this.playerId = playerId;
            }

            public void setGameData(Map<String, Object> gameData) {
                this.gameData = gameData;
            }
        }

        public static ArrayList<ProviderType> getIdpList() {
            return providerTypes();
        }

        public static void signIn(AuthV4HelperListener listener) {
            listener.onAuthV4Helper(new ResultAPI(), newPlayer(ProviderType.GUEST));
        }

        public static void switchAccount(AuthV4HelperListener listener) {
            signIn(listener);
        }

        public static void signOut(AuthV4HelperListener listener) {
            AuthV4.signOut(result -> listener.onAuthV4Helper(result, player));
        }

        public static void playerDelete(AuthV4HelperListener listener) {
            AuthV4.playerDelete(result -> listener.onAuthV4Helper(result, player));
        }

        public static void connect(ProviderType providerType, AuthV4HelperListener listener) {
            AuthV4.connect(providerType, (result, conflictPlayer) -> listener.onAuthV4Helper(result, player));
        }

        public static void disconnect(ProviderType providerType, AuthV4HelperListener listener) {
            AuthV4.disconnect(providerType, result -> listener.onAuthV4Helper(result, player));
        }

        public static void syncAccount(ProviderType providerType, AuthV4HelperListener listener) {
            answer(listener);
        }

        public static void resolveConflict(AuthV4HelperListener listener) {
            answer(listener);
        }

        public static void showConflict(AuthV4HelperListener listener) {
            answer(listener);
        }

        public static void showConflict(ConflictSingleViewInfo viewInfo, AuthV4HelperListener listener) {
            answer(listener);
        }

        public static void showLeaderboard(AuthV4HelperListener listener) {
            answer(listener);
        }

        public static void showAchievements(AuthV4HelperListener listener) {
            answer(listener);
        }

        public static void leaderboardsSubmitScore(String leaderboardId, long score) {
        }

        public static void leaderboardsSubmitScore(String leaderboardId, long score, AuthV4HelperListener listener) {
            answer(listener);
        }

        public static void achievementsReveal(String achievementId) {
        }

        public static void achievementsReveal(String achievementId, AuthV4HelperListener listener) {
            answer(listener);
        }

        public static void achievementsUnlock(String achievementId) {
        }

        public static void achievementsUnlock(String achievementId, AuthV4HelperListener listener) {
            answer(listener);
        }

        public static void achievementsIncrement(String achievementId, int value) {
        }

        public static void achievementsIncrement(String achievementId, int value, AuthV4HelperListener listener) {
            answer(listener);
        }

        private static void answer(AuthV4HelperListener listener) {
            listener.onAuthV4Helper(new ResultAPI(), player);
        }
    }
}
