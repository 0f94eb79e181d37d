/*
 * Bundles four pieces of content: an Awse object, a list of Article items, a list of
 * ProductList.DataBean goods and a list of NewBanner ads. As a Parcelable, writeToParcel flattens
 * the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order, so the two sides must always change together.
 */
package com.belrimex.drink.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MainInfo implements Parcelable {

    private Awse awse;
    private List<Article> article;
    private List<ProductList.DataBean> proposal_goods;
    private List<NewBanner> proposal_ad;

    public Awse getAwse() {
        return awse;
    }

    public void setAwse(Awse awse) {
        this.awse = awse;
    }

    public List<ProductList.DataBean> getProposal_goods() {
        return proposal_goods;
    }

    public void setProposal_goods(List<ProductList.DataBean> proposal_goods) {
        this.proposal_goods = proposal_goods;
    }

    public List<NewBanner> getProposal_ad() {
        return proposal_ad;
    }

    public void setProposal_ad(List<NewBanner> proposal_ad) {
        this.proposal_ad = proposal_ad;
    }

    /**
     * This accessor pair is named article_list while the field itself is article.
     */
    public List<Article> getArticle_list() {
        return article;
    }

    public void setArticle_list(List<Article> article) {
        this.article = article;
    }


    public MainInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is a contract with the Parcel constructor: awse, goods, ads, then
        // articles; adding a field in only one of the two places shifts every later read.
        dest.writeParcelable(this.awse, flags);
        dest.writeList(this.proposal_goods);
        dest.writeList(this.proposal_ad);
        dest.writeTypedList(this.article);
    }

    protected MainInfo(Parcel in) {
        this.awse = in.readParcelable(Awse.class.getClassLoader());
        // readList fills an existing list, so a fresh ArrayList is created first; a list written
        // as null comes back as an empty list rather than null.
        this.proposal_goods = new ArrayList<ProductList.DataBean>();
        in.readList(this.proposal_goods, ProductList.DataBean.class.getClassLoader());
        this.proposal_ad = new ArrayList<NewBanner>();
        in.readList(this.proposal_ad, NewBanner.class.getClassLoader());
        // Uses Article.CREATOR instead of a class loader, matching writeTypedList above; a null
        // article list comes back as null.
        this.article = in.createTypedArrayList(Article.CREATOR);
    }

    public static final Creator<MainInfo> CREATOR = new Creator<MainInfo>() {
        @Override
        public MainInfo createFromParcel(Parcel source) {
            return new MainInfo(source);
        }

        @Override
        public MainInfo[] newArray(int size) {
            return new MainInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the written contents include no file descriptors.
        return 0;
    }
}
