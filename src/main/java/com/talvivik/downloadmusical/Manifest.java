/*
 * Declares the custom permission names the app uses to guard its download manager, advanced
 * download access and the sending of download-completed intents.
 */
package com.talvivik.downloadmusical;

public final class Manifest {
    public static final class permission {
        public static final String ACCESS_DOWNLOAD_MANAGER="com.welsavia.permission.ACCESS_DOWNLOAD_MANAGER";
        public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED="com.welsavia.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
        public static final String SEND_DOWNLOAD_COMPLETED_INTENTS="com.welsavia.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
    }
}
