// Stand-in for the ad SDK's ad request; the stand-in ads use its ad code and interaction type.
package com.tik.sdk.tool.model;

public class QfqAdSlot {
    public String adCode;
    public int interactionType;

    public static class Builder {
        private final QfqAdSlot slot = new QfqAdSlot();

        public Builder adCode(String adCode) {
            slot.adCode = adCode;
            return this;
        }

        public Builder adViewAcceptedSize(int width, int height) {
            return this;
        }

        public Builder userId(String userId) {
            return this;
        }

        public Builder interactionType(int type) {
            slot.interactionType = type;
            return this;
        }

        public QfqAdSlot build() {
            return slot;
        }
    }
}
