package com.briberel.video.bean;

import java.util.List;
import java.util.Objects;

/**
 * One loaded comic chapter and its pages; chapters sort by their place in the catalogue and are
 * the same chapter when their ids are equal.
 */
public class ComicBean implements Comparable<ComicBean> {
    private Integer chapterId;
    private Integer index;
    private String chapterTitle;
    private List<Bean> list;

    public Integer getChapterId() {
        return chapterId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public List<Bean> getList() {
        return list;
    }

    public void setList(List<Bean> list) {
        this.list = list;
    }

    @Override
    public int compareTo(ComicBean other) {
        return Integer.compare(getIndex(), other.getIndex());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComicBean && Objects.equals(chapterId, ((ComicBean) o).chapterId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(chapterId);
    }

    /**
     * One page: its image, its place in the chapter, the chapter's page count and the chapter's place
     * in the catalogue.
     */
    public static class Bean {
        private String imgUrl;
        private int index;
        private int listCount;
        private int chapterIndex;
        private boolean ad;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getListCount() {
            return listCount;
        }

        public void setListCount(int listCount) {
            this.listCount = listCount;
        }

        public int getChapterIndex() {
            return chapterIndex;
        }

        public void setChapterIndex(int chapterIndex) {
            this.chapterIndex = chapterIndex;
        }

        public boolean isAd() {
            return ad;
        }
    }
}
