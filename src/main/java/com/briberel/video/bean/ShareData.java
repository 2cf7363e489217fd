/*
 * Pairs a platform name with the content to share: title, text, image address and the address the
 * shared item links to. Both classes have plain getters and setters with no checks, so the caller
 * must fill every field the chosen platform needs before handing this on.
 */
package com.briberel.video.bean;

/**
 * What to share and to which ShareSDK platform (its NAME).
 */
public class ShareData {
    /**
     * Compared by name, so it must match the platform's NAME string exactly, case included.
     */
    private String platform;
    private PlatformData data;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public PlatformData getData() {
        return data;
    }

    public void setData(PlatformData data) {
        this.data = data;
    }

    public static class PlatformData {
        private String title;
        private String content;
        private String imageUrl;
        /**
         * The address that opening the shared item leads to, kept separate from imageUrl, which is
         * only the picture shown with it.
         */
        private String jumpUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
