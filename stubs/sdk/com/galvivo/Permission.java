// Stand-in for the platform SDK's Permission view data (the real SDK cannot be had here).
package com.galvivo;

import java.util.ArrayList;
import java.util.List;

public class Permission {

    public interface PermissionViewDataListener {
        void onPermissionViewData(ResultAPI result, PermissionViewData permissionViewData);
    }

    public static class PermissionCategory {

        private final int id;

        public PermissionCategory(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static class PermissionViewUnitData {

        private final String title;
        private final String contents;
        private final String nativePermissionName;
        private final PermissionCategory permissionCategory;

        public PermissionViewUnitData(String title, String contents, String nativePermissionName,
                PermissionCategory permissionCategory) {
            this.title = title;
            this.contents = contents;
            this.nativePermissionName = nativePermissionName;
            this.permissionCategory = permissionCategory;
        }

        public String getTitle() {
            return title;
        }

        public String getContents() {
            return contents;
        }

        public String getNativePermissionName() {
            return nativePermissionName;
        }

        public PermissionCategory getPermissionCategory() {
            return permissionCategory;
        }
    }

    /**
     * The view data for a language: one unit for each permission that Configuration.setPermissions turned on,
     * titled by its type, in a category of its own; no texts are known here, so commons stays empty.
     */
    public static class PermissionViewData {

        private final String contents;
        private final List<PermissionViewUnitData> permissions = new ArrayList<>();
        private final List<PermissionViewUnitData> commons = new ArrayList<>();

        /** Built for the given language code; its contents is that code. */
        public PermissionViewData(String language) {
            this.contents = language;
            for (Configuration.HIVEPermissionType type : Configuration.HIVEPermissionType.values()) {
                if (Boolean.TRUE.equals(Configuration.getPermissions().get(type))) {
                    permissions.add(new PermissionViewUnitData(type.name(), null, type.nativePermissionName,
                            new PermissionCategory(type.ordinal())));
                }
            }
        }

        public String getContents() {
            return contents;
        }

        public List<PermissionViewUnitData> getPermissions() {
            return permissions;
        }

        public List<PermissionViewUnitData> getCommons() {
            return commons;
        }
    }
}
