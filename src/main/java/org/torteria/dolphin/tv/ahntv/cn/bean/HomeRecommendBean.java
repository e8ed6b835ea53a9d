/*
 * Groups several home recommendation sections on top of the inherited result fields: recommend,
 * theme, topic, live and video lists, plus a companyMember holder with company and member lists.
 * Most fields are strings, with a few int ids and one boolean.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.util.List;

public class HomeRecommendBean extends BaseBean {

    //为您推荐
    public List<Recommend> recommend;
    /**
     * This is a non-static inner class, so code that builds one needs an enclosing instance, as in
     * bean.new Recommend(). The same holds for Theme, Topic, Live and Video.
     */
    public class Recommend {
        public String id;
        public String title;
        public String status;
        public String type;
        public String object_id;
        public String stream_id;
        public String video_id;
        public String url;
        public String coverimage;
        public String duration;
    }

    //推荐频道
    public List<Theme> theme;

    public class Theme {
        public String id;
        public String name;   //名称
        public String theme_image;    //频道头像
        public String follow_count;
    }
    //推荐制作公司、会员
    public CompanyMember companyMember;
    /**
     * Unlike the sibling section classes, this one is static, so it and its Company and Member
     * classes can be created without a HomeRecommendBean.
     */
    public static class CompanyMember {
        public List<Company> company;
        public List<Member> member;
        public static class Company {
            public String id;
            public String name;  //名称
            public String image;
            public String description;
        }
        public static class Member {
            public String id;
            public String nick_name;
            public String image;
            public String description;
        }
    }

        //话题
     public List<Topic> topic;
        public class Topic {
        public int topic_id;
        public String topic_coverimage;
        public String topic_name;
    }

    //直播
    public List<Live> live;
    public class Live {
        public String number;
        public String stream_id; //房间标识
        public String address;
        public String coverimage;
        public String title;  //名称
        public String status;  //状态
        public String viewer_count; //人数
        public String start_time;
        public String nick_name;
        /**
         * theme_id is an int here, while Theme.id is a string, so matching a live entry to a theme
         * needs a conversion.
         */
        public int theme_id; //频道id
        public String theme_name;
    }
    //视频
    public List<Video> video;
    public class Video {
        public String id;
        public String title;  //名称
        public boolean is_collection;
        public String nick_name;
        public String coverimage;
        //显示的人数，点赞数
        public String collection_count;
        public String follow_count;
        public String viewer_count;
        //地址
        public String address;
        public String first_count;
        //类型
        public  String  type;
        //视频时长
        public String duration;
        public String is_free;
        public String member_id;
        public String image;
        //频道name
        public String  theme_name;
        //频道id
        public int theme_id;
        //频道image
        public String  theme_image;
    }
}
