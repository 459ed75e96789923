/*
 * Shared string keys for passing values such as an id, URL, title, data, question count, end flag,
 * current index and book id between screens.
 */
package cn.ixrevel.libmentality.util;

public class AppParamContact {
    public static final String PARAM_KEY_ID = "id";
    public static final String PARAM_KEY_URL = "url";
    public static final String PARAM_KEY_TITLE= "title";
    public static final String PARAM_KEY_DATA = "data";
    public static final String PARAM_KEY_QUESTION_COUNT = "questionCount";
    public static final String PARAM_KEY_IS_END = "isEnd";
    public static final String PARAM_KEY_CURRENT_INDEX = "currentIndex";
    public static final String PARAM_KEY_BOOK_ID =  "bookId";


}
