/*
 * Parses a pay channel's fee XML into a list of items and looks items up by id and price. parse
 * walks each start tag and keeps every element named item, at any nesting depth; other tags are
 * skipped.
 */
package com.brilavan.pay.manager;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The fee items of a pay channel, read from its fee file:
 * &lt;feedata&gt;&lt;item id="1" price="600" code="..." desc="..."/&gt;...&lt;/feedata&gt;, price in fen.
 */
public class FeeInfo {
    private final List<FeeItem> mFeeItemList = new ArrayList<>();

    public static FeeInfo parse(InputStream in) throws Exception {
        FeeInfo feeInfo = new FeeInfo();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                // Attributes are read by name with no namespace; a missing or non-numeric id or
                // price makes parseInt throw, and then the whole parse fails.
                feeInfo.mFeeItemList.add(new FeeItem(Integer.parseInt(parser.getAttributeValue(null, "id")),
                        Integer.parseInt(parser.getAttributeValue(null, "price")),
                        parser.getAttributeValue(null, "code"), parser.getAttributeValue(null, "desc")));
            }
        }
        return feeInfo;
    }

    /**
     * The item with this id and price, or null.
     */
    public FeeItem getFeeItem(int payId, int price) {
        // A linear scan that returns the first match, so when two items share an id and price the
        // earlier one in the file wins; a matching id at another price gives null.
        for (FeeItem feeItem : mFeeItemList) {
            if (feeItem.getID() == payId && feeItem.getPrice() == price) {
                return feeItem;
            }
        }
        return null;
    }

    public List<FeeItem> getFeeItemList() {
        // Returns the live list, so changes made by callers change this FeeInfo.
        return mFeeItemList;
    }

    public static class FeeItem {
        private final int id;
        private final int price;
        private final String code;
        private final String desc;

        public FeeItem(int id, int price, String code, String desc) {
            this.id = id;
            this.price = price;
            this.code = code;
            this.desc = desc;
        }

        public int getID() {
            return id;
        }

        public int getPrice() {
            return price;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }
}
