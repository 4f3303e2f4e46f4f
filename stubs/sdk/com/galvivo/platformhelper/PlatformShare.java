// Stand-in for the platform SDK's PlatformShare: what a share carries.
package com.galvivo.platformhelper;

public class PlatformShare {

    private int shareType;
    private String subject;
    private String text;
    private String[] media = new String[0];

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String[] getMedia() {
        return media;
    }

    public void setMedia(String[] media) {
        this.media = media;
    }
}
