/*
 * Mirrors a nested reply: each card holds data, data holds live_info, and live_info holds the
 * viewer-count text, the creator's portrait and nickname, and a list of stream addresses. Every
 * class has getters only. Any level can be null when the reply leaves it out, so a reader walking
 * card → data → live_info → creator has to check each step.
 */
package com.briberel.video.bean;

import java.util.List;

/**
 * The live feed's recommended cards (api/live/card_recommend).
 */
public class HotBean {
    /**
     * Stays null, not empty, when the reply has no cards list.
     */
    private List<CardsBean> cards;

    public List<CardsBean> getCards() {
        return cards;
    }

    public static class CardsBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private LiveInfoBean live_info;

            public LiveInfoBean getLive_info() {
                return live_info;
            }

            public static class LiveInfoBean {
                /**
                 * A display string, not a number, so it can be shown as sent without formatting.
                 */
                private String real_number_text;
                /**
                 * Can be null or empty. A caller that plays the first address must check the size
                 * before calling get(0).
                 */
                private List<ExtraStreamAddrsBean> extra_stream_addrs;
                private CreatorBean creator;

                public String getReal_number_text() {
                    return real_number_text;
                }

                public List<ExtraStreamAddrsBean> getExtra_stream_addrs() {
                    return extra_stream_addrs;
                }

                public CreatorBean getCreator() {
                    return creator;
                }

                public static class ExtraStreamAddrsBean {
                    private String stream_addr;

                    public String getStream_addr() {
                        return stream_addr;
                    }
                }

                /**
                 * Carries only the portrait and nickname. The creator level that LiveBean can hold
                 * comes from the nearby feed, not from here.
                 */
                public static class CreatorBean {
                    private String portrait;
                    private String nick;

                    public String getPortrait() {
                        return portrait;
                    }

                    public String getNick() {
                        return nick;
                    }
                }
            }
        }
    }
}
