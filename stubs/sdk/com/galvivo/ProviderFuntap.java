// Stand-in for the platform SDK's ProviderFuntap: keeps which users updated their info and the saved character.
package com.galvivo;

import java.util.HashSet;
import java.util.Set;

public class ProviderFuntap {

    private static final Set<String> completedUserIds = new HashSet<>();
    private static String savedRoleId;
    private static String savedAreaId;

    public interface CheckUserInfoCompleteListener {
        void onResult(ResultAPI result, boolean isCompleted);
    }

    public interface ShowUpdateUserInfoListener {
        void onResult(ResultAPI result);
    }

    public static boolean isFunTapUnderGovernmentReview() {
        return false;
    }

    public static void checkUserInfoComplete(String userId, CheckUserInfoCompleteListener listener) {
        if (userId == null || userId.isEmpty()) {
            listener.onResult(ResultAPI.failure("missing userId"), false);
            return;
        }
        listener.onResult(new ResultAPI(), completedUserIds.contains(userId));
    }

    public static void showUpdateUserInfo(String userId, ShowUpdateUserInfoListener listener) {
        if (userId == null || userId.isEmpty()) {
            listener.onResult(ResultAPI.failure("missing userId"));
            return;
        }
        // No form is shown in this stub. Any non-empty userId is marked complete at once, so a
        // later checkUserInfoComplete for it answers true.
        completedUserIds.add(userId);
        listener.onResult(new ResultAPI());
    }

    public static void saveCharacter(String roleId, String areaId) {
        savedRoleId = roleId;
        savedAreaId = areaId;
    }
}
