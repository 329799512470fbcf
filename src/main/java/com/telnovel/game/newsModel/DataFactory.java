/*
 * Eager singleton holding sample banner data: getHeaderView turns the first len URLs of string
 * into HeaderImageViews with generated titles.
 */
package com.telnovel.game.newsModel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DataFactory {
    public final static DataFactory dataFactory = new DataFactory();

    private DataFactory() {
    }

    public static DataFactory newInstance() {
        return dataFactory;
    }

    public String imageUrl_1 = "http://images.example/news/sample_a.jpg";
    public String imageUrl_2 = "http://images.example/news/sample_b.jpg";

    public String imageUrl_3 = "http://images.example/news/sample_a.jpg";

    public String imageUrl_4 = "http://images.example/news/sample_b.jpg";

    public String imageUrl_5 = "http://images.example/news/sample_a.jpg";


    public List<HeaderImageView> getHeaderView(Context context) {
        List<HeaderImageView> list = new ArrayList<HeaderImageView>();

        // len must not exceed string.length, or the array access throws.
        for (int i = 0; i < len; i++) {
            HeaderImageView imageLoadView = new HeaderImageView(context);

            // The four ints are added before meeting the string, so i=2 gives the title "8
            // +++++++++++".
            imageLoadView.setTitle(i + i + i + i + " +++++++++++");
            imageLoadView.setImageUrl(string[i]);
            list.add(imageLoadView);
        }

        return list;
    }


    public String channelId = "9";
    public String channelInfomationTopImage = "";
    public String channelInformationList = "";
    public String newsDetailNull = "";
    public String newsDetail = "";
    public String newsComment = "";
    public String newsCommentNull = "";
    public int len = 5;
    /**
     * Field initializers run top to bottom, so the URL fields above are already set when this
     * array is built.
     */
    public String[] string = {imageUrl_1, imageUrl_2, imageUrl_3, imageUrl_4, imageUrl_5};


}
