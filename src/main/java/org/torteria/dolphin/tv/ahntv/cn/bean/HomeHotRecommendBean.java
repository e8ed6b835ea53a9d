/*
 * Models the home feed reply as five parts: lists of BannerBean, EmergencyBean, NewsBean and
 * MenuBean, plus a BbsInfoBean holding anchor and post lists. BannerAdapterNew reads the banners:
 * an empty cover_image falls back to the default drawable, and link_url becomes the url extra for
 * the web page. Each nested type is a distinct class even where it mirrors CommunityBean or
 * BroadCastUse, so values must be copied field by field to move between them. Every list is null
 * until it is assigned, so callers must check before iterating.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.io.Serializable;
import java.util.List;

public class HomeHotRecommendBean extends ResultBean {

    /**
     * Handed by reference to BannerAdapterNew, which needs it non-empty because it indexes with
     * position % size.
     */
    public List<BannerBean> banner;
    public List<EmergencyBean> emergency;
    public List<NewsBean> news;
    public List<MenuBean> menu;
    public BbsInfoBean bbs_info;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<EmergencyBean> getEmergency() {
        return emergency;
    }

    public List<NewsBean> getNews() {
        return news;
    }

    public List<MenuBean> getMenu() {
        return menu;
    }

    public BbsInfoBean getBbs_info() {
        return bbs_info;
    }

    public static class BannerBean {

        /**
         * BannerAdapterNew does not read title; only cover_image and link_url affect a banner
         * page.
         */
        public String title;
        /**
         * A null or empty value shows the default banner image; anything else is loaded with
         * Picasso, using that image as the placeholder.
         */
        public String cover_image;
        public String link_url;

        public String getTitle() {
            return title;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getLink_url() {
            return link_url;
        }
    }

    /**
     * Minimal entry of an id and a title, both read-only.
     */
    public static class EmergencyBean {

        public int id;
        public String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class NewsBean {

        public int id;
        public String title;
        /**
         * Kept as text, and nothing here parses the date.
         */
        public String create_time;
        public String cover_image;
        /**
         * news_url is a separate string from cover_image, and neither is checked for emptiness
         * here.
         */
        public String news_url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getNews_url() {
            return news_url;
        }
    }

    /**
     * Same fields as BroadCastUse except for the flag: start here, currentLiving there, so copying
     * between them maps one flag to the other.
     */
    public static class MenuBean {

        public int id;
        public String menu_name;
        public String name;
        public String menu_description;
        public String cover_image;
        public String start_time;
        /**
         * Of the two times, only end_time has a setter, so start_time stays as loaded.
         */
        public String end_time;
        public String play_url;
        /**
         * False until setStart is called.
         */
        public boolean start;

        public int getId() {
            return id;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public String getName() {
            return name;
        }

        public String getMenu_description() {
            return menu_description;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getPlay_url() {
            return play_url;
        }

        public boolean isStart() {
            return start;
        }

        public void setStart(boolean start) {
            this.start = start;
        }
    }

    public static class BbsInfoBean {

        /**
         * anchor and bbs are direct lists, not wrapped with a total as in CommunityBean, so no
         * overall count comes with them.
         */
        public List<AnchorBean> anchor;
        public List<BbsBean> bbs;

        public List<AnchorBean> getAnchor() {
            return anchor;
        }

        public List<BbsBean> getBbs() {
            return bbs;
        }

        public static class AnchorBean {

            public int id;
            public String name;
            /**
             * As with CommunityBean's anchors, nick_name has a setter but no getter, so read the
             * public field.
             */
            public String nick_name;
            public String big_logo;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getBig_logo() {
                return big_logo;
            }
        }

        /**
         * A lighter post than CommunityBean's ListBeanX: it has no flag and no comment_info, and
         * comment_count has no setter.
         */
        public static class BbsBean {

            public int id;
            public int type;
            /**
             * praise_count and is_praise have separate setters and are not linked, while
             * base_praise_number stays read-only.
             */
            public int praise_count;
            public int base_praise_number;
            public int comment_count;
            public String big_logo;
            public String name;
            public String content;
            public String create_time;
            public List<AttachmentBean> attachment;
            public boolean is_praise;
            /**
             * play and pause are independent, and nothing here stops both from being true.
             */
            public boolean play;
            public boolean pause;

            public int getId() {
                return id;
            }

            public String getBig_logo() {
                return big_logo;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getType() {
                return type;
            }

            public int getPraise_count() {
                return praise_count;
            }

            public void setPraise_count(int praise_count) {
                this.praise_count = praise_count;
            }

            public int getBase_praise_number() {
                return base_praise_number;
            }

            public int getComment_count() {
                return comment_count;
            }

            public List<AttachmentBean> getAttachment() {
                return attachment;
            }

            public boolean isIs_praise() {
                return is_praise;
            }

            public void setIs_praise(boolean is_praise) {
                this.is_praise = is_praise;
            }

            public boolean isPlay() {
                return play;
            }

            public void setPlay(boolean play) {
                this.play = play;
            }

            public boolean isPause() {
                return pause;
            }

            public void setPause(boolean pause) {
                this.pause = pause;
            }

            /**
             * Serializable, so it can travel in an Intent or Bundle; its two fields are strings.
             */
            public static class AttachmentBean implements Serializable {

                public String attachment_url;
                public String cover_image;

                public String getAttachment_url() {
                    return attachment_url;
                }

                public String getCover_image() {
                    return cover_image;
                }
            }
        }
    }
}
