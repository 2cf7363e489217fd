package com.briberel.video.bean;

import com.briberel.video.widget.xbanner.XBanner;

import java.util.List;

/**
 * The book city page (or a channel page): banners, the search hint, the icon grid and the sections.
 */
public class BookCitysBean {
    private List<Banners> banners;
    private SearchKey searchKey;
    private List<IconConfs> iconConfs;
    private List<BookFeaturedResults> bookFeaturedResults;

    public List<Banners> getBanners() {
        return banners;
    }

    public SearchKey getSearchKey() {
        return searchKey;
    }

    public List<IconConfs> getIconConfs() {
        return iconConfs;
    }

    public List<BookFeaturedResults> getBookFeaturedResults() {
        return bookFeaturedResults;
    }

    public static class SearchKey {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * An icon: type 0 runs the in-app code typeParam, any other type opens typeParam as a web page.
     */
    public static class IconConfs {
        private String name;
        private int type;
        private String img;
        private String typeParam;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTypeParam() {
            return typeParam;
        }

        public void setTypeParam(String typeParam) {
            this.typeParam = typeParam;
        }
    }

    /**
     * A banner: type 0 opens the book typeParam, type 1 the web page typeParam.
     */
    public static class Banners implements XBanner.BannerModel {
        private String img;
        private String name;
        private int type;
        private String typeParam;

        public int getType() {
            return type;
        }

        public String getTypeParam() {
            return typeParam;
        }

        public Object getXBannerUrl() {
            return img;
        }

        public String getXBannerTitle() {
            return name;
        }
    }

    /**
     * A section of books: its row type, and whether it offers more (1) or a swap (0).
     */
    public static class BookFeaturedResults {
        private int id;
        private String name;
        private int type;
        private int more;
        private String moreStr;
        private String moreRequestUrl;
        private List<CollBookBean> bookResults;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getMore() {
            return more;
        }

        public String getMoreStr() {
            return moreStr;
        }

        public String getMoreRequestUrl() {
            return moreRequestUrl;
        }

        public List<CollBookBean> getBookResults() {
            return bookResults;
        }

        public void setBookResults(List<CollBookBean> bookResults) {
            this.bookResults = bookResults;
        }
    }
}
