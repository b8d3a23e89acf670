/*
 * Holds one parsed course reply, nested as its JSON is: a code, and a data object that groups the
 * course with its expert, its category, its adverts, a playable video and an episode list. Every
 * class here exposes only getters, so values come only from parsing. A key missing from the reply
 * leaves its field null for objects and lists, and 0 for ints.
 */
package com.ixnerix.tv.model.bean;

import java.util.List;

/** Reply of course/get: the course, its expert, its category, adverts, video and episode list. */
public class CoursesBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * DataBean and the classes inside it are static, so a parser such as Gson can create them
     * without an enclosing instance.
     */
    public static class DataBean {
        private CourseBean course;
        private ExpertsBean experts;
        private CategoryBean category;
        /**
         * One list may hold adverts of several types at once; a missing key leaves it null rather
         * than empty.
         */
        private List<AdvertBean> advert;
        private VideoBean video;
        /**
         * These entries carry only id, type and title; for any other detail an entry needs a reply
         * of its own.
         */
        private List<ListBean> list;

        public CourseBean getCourse() {
            return course;
        }

        public ExpertsBean getExperts() {
            return experts;
        }

        public CategoryBean getCategory() {
            return category;
        }

        public List<AdvertBean> getAdvert() {
            return advert;
        }

        public VideoBean getVideo() {
            return video;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class CourseBean {
            private int id;
            private String course_name;
            private String description;
            private String tags;
            /**
             * This is kept as the raw int from the reply; nothing here maps it to a boolean.
             */
            private int is_favorite;
            /**
             * An int taken as sent; no unit or range is checked here.
             */
            private int progress;

            public int getId() {
                return id;
            }

            public String getCourse_name() {
                return course_name;
            }

            public String getDescription() {
                return description;
            }

            public String getTags() {
                return tags;
            }

            public int getIs_favorite() {
                return is_favorite;
            }

            public int getProgress() {
                return progress;
            }
        }

        public static class ExpertsBean {
            private String name;
            private String professor;
            private String hospital_name;

            public String getName() {
                return name;
            }

            public String getProfessor() {
                return professor;
            }

            public String getHospital_name() {
                return hospital_name;
            }
        }

        public static class CategoryBean {
            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /** type 1 pre-roll, 2 post-roll (video_url); 3 pause, 4 corner (image). */
        public static class AdvertBean {
            private int type;
            private String video_url;
            private String adURL;
            private String image;

            public int getType() {
                return type;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getAdURL() {
                return adURL;
            }

            public String getImage() {
                return image;
            }
        }

        public static class VideoBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        public static class ListBean {
            private int id;
            private String type;
            private String title;

            /**
             * The id is an int; code that needs it as a String must convert it, for example by
             * appending "".
             */
            public int getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
