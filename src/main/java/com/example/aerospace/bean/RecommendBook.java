/*
 * Holds one book's id, title, cover reference and creation time behind plain accessors. The time
 * is a long and is not formatted here.
 */
package com.example.aerospace.bean;

public class RecommendBook {

    /**
     * Stored raw as a long; unlike MessageHistoryItem, this class offers no date-formatting
     * helper.
     */
    private long create_date;
    private String ebook_cover;
    private String ebook_title;
    private int id;

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public String getEbook_cover() {
        return ebook_cover;
    }

    public void setEbook_cover(String ebook_cover) {
        this.ebook_cover = ebook_cover;
    }

    public String getEbook_title() {
        return ebook_title;
    }

    public void setEbook_title(String ebook_title) {
        this.ebook_title = ebook_title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
