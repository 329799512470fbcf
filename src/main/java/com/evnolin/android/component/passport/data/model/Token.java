/*
 * Holds the ppinf17173, pprdig17173 and ppmdig17173 values plus client_key that the passport login
 * calls return, deserialised by Jackson with unknown JSON keys ignored. getCookie joins the first
 * three into a Cookie header value, which PassportInterceptor attaches to outgoing requests, and
 * the Parcelable methods let a Token move between Android components.
 */
package com.evnolin.android.component.passport.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnolin.android.component.common.util.character.StringUtil;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * token
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Token implements Parcelable {
    private String ppinf17173;
    private String pprdig17173;
    private String ppmdig17173;
    private String client_key;

    public String getPpinf17173() {
        return ppinf17173;
    }

    public void setPpinf17173(String ppinf17173) {
        this.ppinf17173 = ppinf17173;
    }

    public String getPprdig17173() {
        return pprdig17173;
    }

    public void setPprdig17173(String pprdig17173) {
        this.pprdig17173 = pprdig17173;
    }

    public String getPpmdig17173() {
        return ppmdig17173;
    }

    public void setPpmdig17173(String ppmdig17173) {
        this.ppmdig17173 = ppmdig17173;
    }

    public String getClient_key() {
        return client_key;
    }

    public void setClient_key(String client_key) {
        this.client_key = client_key;
    }

    public String getCookie() {
        // Yields an empty string when StringUtil.isEmpty reports ppinf17173 empty; the other two
        // values are not checked, so with ppinf17173 "a", pprdig17173 "b" and ppmdig17173 null the
        // result is "ppinf17173=a; pprdig17173=b; ppmdig17173=null".
        if (StringUtil.isEmpty(ppinf17173)) return "";
        return "ppinf17173=" + ppinf17173 + "; pprdig17173=" + pprdig17173 + "; ppmdig17173=" + ppmdig17173;
    }

    // --------------------------------------- Parcelable ---------------------------------------

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ppinf17173);
        dest.writeString(this.pprdig17173);
        dest.writeString(this.ppmdig17173);
        dest.writeString(this.client_key);
    }

    public Token() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them; keep both in step when adding a
     * field.
     */
    protected Token(Parcel in) {
        this.ppinf17173 = in.readString();
        this.pprdig17173 = in.readString();
        this.ppmdig17173 = in.readString();
        this.client_key = in.readString();
    }

    public static final Parcelable.Creator<Token> CREATOR = new Parcelable.Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel source) {
            return new Token(source);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
