/*
 * Holds a server reply for one product as a status code, a message and a nested DataBean payload,
 * and lets the whole object tree travel between Android components inside a Parcel. Product writes
 * its two scalar fields and then hands DataBean to the parcel. DataBean writes its scalars, then
 * typed lists of PicListBean, ProListBean and GoodsRateBean, and each ProListBean carries its own
 * GoodsListBean list. Every Parcelable class here pairs writeToParcel with a protected Parcel
 * constructor that must read the same values, with the same types, in the same order, plus a
 * static CREATOR that the parcel machinery uses to rebuild instances. DataBean also wraps its
 * detail markup in a complete HTML page.
 */
package com.belrimex.drink.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrimex.drink.widget.popupwindow.adapter.PopEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level reply envelope. status and message are plain values and data is nested, so a null data
 * is written as a null marker by writeParcelable and comes back as null rather than failing.
 */
public class Product implements Parcelable {

    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns 0 because no field holds a file descriptor, so no special-contents flag is reported;
     * the nested classes below return 0 for the same reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes status, then message, then data. The Parcel constructor reads in this same order, so
     * adding or moving a write without mirroring it there shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.message);
        // flags are passed on so that DataBean and its nested lists are written with the same
        // write context as this object.
        dest.writeParcelable(this.data, flags);
    }

    /**
     * Leaves status at 0 and message and data null until the setters fill them.
     */
    public Product() {
    }

    /**
     * Rebuilds the object from a parcel produced by writeToParcel. It is protected, so rebuilding
     * normally goes through CREATOR.
     */
    protected Product(Parcel in) {
        this.status = in.readInt();
        this.message = in.readString();
        // DataBean's class loader is supplied so the parcel can resolve the class name that
        // writeParcelable recorded; a null written there is read back as null.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Product payload holding identifiers, names, price and text of one product plus lists of
     * pictures, promotions and ratings. The parcel layout writes pId last, after pay_type, even
     * though the field is declared near the top, so the layout follows writeToParcel and not the
     * order of the field declarations.
     */
    public static class DataBean implements Parcelable {
        /**
         * 套餐标识
         */
        private int gId;
        /**
         * 单品标识
         */
        private int gPid;
        /**
         * 商品分组标识
         */
        private int gtId;
        /**
         * 配送模板标识
         */
        private int fId;
        /**
         * This id is the final value written to and read from the parcel, after pay_type, not at
         * its declared position.
         */
        private int pId;
        /**
         * 数量
         */
        private int gAmount;
        /**
         * 菜品名称
         */
        private String gName;
        /**
         * 菜品英文名称
         */
        private String gsName;
        /**
         * 上下线状态
         */
        private int gStatus;
        private String gModel;
        /**
         * 单位 ml/L/份
         */
        private String gUnit;
        /**
         * 商品描述
         */
        private String gDescribe;
        /**
         * 套餐内容
         */
        private String gDetail;
        /**
         * 价格
         */
        private String gPrice;
        /**
         * 商品图片
         */
        private String gPhoto;

        private int pkId;

        /**
         * The only float in the parcel layout. It is written with writeFloat and read with
         * readFloat, so changing its type means changing both sides together.
         */
        private float totalMoney;

        /**
         * gLabel and pay_type are parceled as string lists: a null list is read back as null and
         * an empty list as an empty list.
         */
        private List<String> gLabel;
        /**
         * Boxed integers written with writeList. The reading constructor always creates a fresh
         * ArrayList and fills it, so after a parcel round trip tkId is a list and never null.
         */
        private List<Integer> tkId;
        private List<PicListBean> picList;

        private List<ProListBean> proList;

        private  List<String> pay_type;

        private String freightText;
        private String freightPrice;

        private  List<GoodsRateBean> goodsRate;

        /**
         * Parceled as a single byte, 1 for true and 0 for false; on reading, any non-zero byte
         * counts as true.
         */
        private boolean free;

        public List<String> getPay_type() {
            return pay_type;
        }

        public void setPay_type(List<String> pay_type) {
            this.pay_type = pay_type;
        }

        public boolean isFree() {
            return free;
        }

        public void setFree(boolean free) {
            this.free = free;
        }

        public int getGId() {
            return gId;
        }

        public void setGId(int gId) {
            this.gId = gId;
        }

        public int getgPid() {
            return gPid;
        }

        public void setgPid(int gPid) {
            this.gPid = gPid;
        }

        public int getGtId() {
            return gtId;
        }

        public void setGtId(int gtId) {
            this.gtId = gtId;
        }

        public int getFId() {
            return fId;
        }

        public void setFId(int fId) {
            this.fId = fId;
        }

        public int getgAmount() {
            return gAmount;
        }

        public void setgAmount(int gAmount) {
            this.gAmount = gAmount;
        }

        public float getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(float totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getGName() {
            return gName;
        }

        public void setGName(String gName) {
            this.gName = gName;
        }

        public String getGsName() {
            return gsName;
        }

        public void setGsName(String gsName) {
            this.gsName = gsName;
        }

        public int getGStatus() {
            return gStatus;
        }

        public void setGStatus(int gStatus) {
            this.gStatus = gStatus;
        }

        public String getGModel() {
            return gModel;
        }

        public void setGModel(String gModel) {
            this.gModel = gModel;
        }

        public String getGUnit() {
            return gUnit;
        }

        public void setGUnit(String gUnit) {
            this.gUnit = gUnit;
        }

        public String getGDescribe() {
            return gDescribe;
        }

        public void setGDescribe(String gDescribe) {
            this.gDescribe = gDescribe;
        }

        public String getGDetail() {
            return gDetail;
        }

        public String getFreightText() {
            return freightText;
        }

        public void setFreightText(String freightText) {
            this.freightText = freightText;
        }

        public String getFreightPrice() {
            return freightPrice;
        }

        public void setFreightPrice(String freightPrice) {
            this.freightPrice = freightPrice;
        }

        public int getpId() {
            return pId;
        }

        public void setpId(int pId) {
            this.pId = pId;
        }

        /**
         * 将 gDetail 包装成完整的 HTML 页面
         */
        public String getFullGDetail() {
            // Concatenates a fixed HTML head and stylesheet with gDetail inside a div whose id is
            // content, so the #content rules apply to the detail markup. Images are capped at full
            // width with automatic height, margins and padding on paragraphs are removed, and the
            // viewport meta disables user scaling. gDetail is inserted as it is without escaping,
            // and a null gDetail becomes the text null inside the div. Each call builds a new
            // string.
            return "<!DOCTYPE html><html dir=\"ltr\" lang=\"zh\"><head><style>img{ max-width: 100%!important;height: auto!important; display: block; margin:0;padding:0;border:none;display:block} #content table{width:100%;height:auto} #content table img{width:100%;height:auto} #content p{margin:0;padding:0;border:none;display:block} #content p img{margin:0;padding:0\uff1bborder\uff1anone\uff1bdisplay:block}</style><meta name=\"viewport\" content=\"width=100%; initial-scale=1.0; maximum-scale=1.0; user-scalable=0;\" /></head><body style=\"padding:0px 0px 0px 0px; word-wrap:break-word;\"><div id=\"content\" class=\"body\">"
                    + gDetail + "</div></body></html>";
        }

        public void setGDetail(String gDetail) {
            this.gDetail = gDetail;
        }

        public String getGPrice() {
            return gPrice;
        }

        public void setGPrice(String gPrice) {
            this.gPrice = gPrice;
        }

        public String getGPhoto() {
            return gPhoto;
        }

        public void setGPhoto(String gPhoto) {
            this.gPhoto = gPhoto;
        }

        public int getPkId() {
            return pkId;
        }

        public void setPkId(int pkId) {
            this.pkId = pkId;
        }

        public List<String> getGLabel() {
            return gLabel;
        }

        public void setGLabel(List<String> gLabel) {
            this.gLabel = gLabel;
        }

        public List<Integer> getTkId() {
            return tkId;
        }

        public void setTkId(List<Integer> tkId) {
            this.tkId = tkId;
        }

        public List<PicListBean> getPicList() {
            return picList;
        }

        public void setPicList(List<PicListBean> picList) {
            this.picList = picList;
        }

        public List<ProListBean> getProList() {
            return proList;
        }

        public void setProList(List<ProListBean> proList) {
            this.proList = proList;
        }

        public List<GoodsRateBean> getGoodsRate() {
            return goodsRate;
        }

        public void setGoodsRate(List<GoodsRateBean> goodsRate) {
            this.goodsRate = goodsRate;
        }

        /**
         * Leaves every number at zero, free false and every string and list null until a setter
         * runs.
         */
        public DataBean() {
        }

        /**
         * One rating entry. Every field, including the score and the date, is kept as a string, so
         * no parsing happens in this class.
         */
        public static class GoodsRateBean implements Parcelable {

            private String gr_id;
            private String gi_id;
            private String oi_id;
            private String gr_score;
            private String gr_date;
            private String gr_memo;
            private String or_anonym;
            private String ci_shortname;

            public String getGr_id() {
                return gr_id;
            }

            public void setGr_id(String gr_id) {
                this.gr_id = gr_id;
            }

            public String getGi_id() {
                return gi_id;
            }

            public void setGi_id(String gi_id) {
                this.gi_id = gi_id;
            }

            public String getOi_id() {
                return oi_id;
            }

            public void setOi_id(String oi_id) {
                this.oi_id = oi_id;
            }

            public String getGr_score() {
                return gr_score;
            }

            public void setGr_score(String gr_score) {
                this.gr_score = gr_score;
            }

            public String getGr_date() {
                return gr_date;
            }

            public void setGr_date(String gr_date) {
                this.gr_date = gr_date;
            }

            public String getGr_memo() {
                return gr_memo;
            }

            public void setGr_memo(String gr_memo) {
                this.gr_memo = gr_memo;
            }

            public String getOr_anonym() {
                return or_anonym;
            }

            public void setOr_anonym(String or_anonym) {
                this.or_anonym = or_anonym;
            }

            public String getCi_shortname() {
                return ci_shortname;
            }

            public void setCi_shortname(String ci_shortname) {
                this.ci_shortname = ci_shortname;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the eight strings in declaration order. Because all of them are strings,
             * swapping two writes, or two reads in the constructor, would not throw; it would
             * silently exchange the two values.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.gr_id);
                dest.writeString(this.gi_id);
                dest.writeString(this.oi_id);
                dest.writeString(this.gr_score);
                dest.writeString(this.gr_date);
                dest.writeString(this.gr_memo);
                dest.writeString(this.or_anonym);
                dest.writeString(this.ci_shortname);
            }

            public GoodsRateBean() {
            }

            /**
             * Reads the eight strings in exactly the order writeToParcel wrote them.
             */
            protected GoodsRateBean(Parcel in) {
                this.gr_id = in.readString();
                this.gi_id = in.readString();
                this.oi_id = in.readString();
                this.gr_score = in.readString();
                this.gr_date = in.readString();
                this.gr_memo = in.readString();
                this.or_anonym = in.readString();
                this.ci_shortname = in.readString();
            }

            /**
             * DataBean's Parcel constructor passes this creator to createTypedArrayList to rebuild
             * each rating. newArray returns an array of the requested size filled with nulls.
             */
            public static final Creator<GoodsRateBean> CREATOR = new Creator<GoodsRateBean>() {
                @Override
                public GoodsRateBean createFromParcel(Parcel source) {
                    return new GoodsRateBean(source);
                }

                @Override
                public GoodsRateBean[] newArray(int size) {
                    return new GoodsRateBean[size];
                }
            };
        }

        /**
         * One promotion attached to the product. It extends PopEntity, so the parent's parceled
         * state comes first in the stream, followed by this class's own fields.
         */
        public static class ProListBean extends PopEntity implements Parcelable {
            /**
             *增加活动标识: 1开启/0不开启, 默认0
             */
            private int display;

            /**
             * 活动原因标识: 1大满减 /2首单立减
             */
            private int reasonType;

            private String newClient;

            /**
             * Parceled as a single byte and written first among this class's own values,
             * immediately after the PopEntity state.
             */
            private boolean force;

            private int pId;
            private int cId;
            private int pType;
            private int limit;
            private int limit_num;
            private String pGroup;
            private String pName;
            private String pText;
            private int amount;
            private int porm;
            private String money;
            private String discount;
            private String conditional;
            private int time;

            private String date;
            private String pay;

            /**
             * A nested list written with writeTypedList and rebuilt with GoodsListBean.CREATOR; a
             * null list stays null after a round trip.
             */
            private List<GoodsListBean> goods_list;


            public boolean isForce() {
                return force;
            }

            public void setForce(boolean force) {
                this.force = force;
            }

            public int getReasonType() {
                return reasonType;
            }

            public void setReasonType(int reasonType) {
                this.reasonType = reasonType;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<GoodsListBean> goods_list) {
                this.goods_list = goods_list;
            }

            public String getNewClient() {
                return newClient;
            }

            public void setNewClient(String newClient) {
                this.newClient = newClient;
            }


            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getDisplay() {
                return display;
            }

            public void setDisplay(int display) {
                this.display = display;
            }

            public int getLimit() {
                return limit;
            }

            public void setLimit(int limit) {
                this.limit = limit;
            }

            public int getLimit_num() {
                return limit_num;
            }

            public void setLimit_num(int limit_num) {
                this.limit_num = limit_num;
            }

            public int getPId() {
                return pId;
            }

            public void setPId(int pId) {
                this.pId = pId;
            }

            public int getCId() {
                return cId;
            }

            public void setCId(int cId) {
                this.cId = cId;
            }

            public int getPType() {
                return pType;
            }

            public void setPType(int pType) {
                this.pType = pType;
            }

            public String getPGroup() {
                return pGroup;
            }

            public void setPGroup(String pGroup) {
                this.pGroup = pGroup;
            }

            public String getPName() {
                return pName;
            }

            public void setPName(String pName) {
                this.pName = pName;
            }

            public String getPText() {
                return pText;
            }

            public void setPText(String pText) {
                this.pText = pText;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public int getPorm() {
                return porm;
            }

            public void setPorm(int porm) {
                this.porm = porm;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getConditional() {
                return conditional;
            }

            public void setConditional(String conditional) {
                this.conditional = conditional;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public String getPay() {
                return pay;
            }

            public void setPay(String pay) {
                this.pay = pay;
            }

            /**
             * Leaves every field at its default; the PopEntity state is whatever PopEntity's
             * no-argument constructor sets.
             */
            public ProListBean() {
            }

            /**
             * One goods line inside a promotion. All seven fields, including the amount and the
             * price, are strings.
             */
            public static class GoodsListBean implements Parcelable {
                private String pl_id;
                private String pi_id;
                private String gi_id;
                private String gi_amount;
                private String gi_price;
                private String pc_id;
                private String pl_type;

                public String getPl_id() {
                    return pl_id;
                }

                public void setPl_id(String pl_id) {
                    this.pl_id = pl_id;
                }

                public String getPi_id() {
                    return pi_id;
                }

                public void setPi_id(String pi_id) {
                    this.pi_id = pi_id;
                }

                public String getGi_id() {
                    return gi_id;
                }

                public void setGi_id(String gi_id) {
                    this.gi_id = gi_id;
                }

                public String getGi_amount() {
                    return gi_amount;
                }

                public void setGi_amount(String gi_amount) {
                    this.gi_amount = gi_amount;
                }

                public String getGi_price() {
                    return gi_price;
                }

                public void setGi_price(String gi_price) {
                    this.gi_price = gi_price;
                }

                public String getPc_id() {
                    return pc_id;
                }

                public void setPc_id(String pc_id) {
                    this.pc_id = pc_id;
                }

                public String getPl_type() {
                    return pl_type;
                }

                public void setPl_type(String pl_type) {
                    this.pl_type = pl_type;
                }

                /**
                 * Leaves all seven strings null.
                 */
                public GoodsListBean() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the seven strings in declaration order; the Parcel constructor below must
                 * read them field for field in the same order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.pl_id);
                    dest.writeString(this.pi_id);
                    dest.writeString(this.gi_id);
                    dest.writeString(this.gi_amount);
                    dest.writeString(this.gi_price);
                    dest.writeString(this.pc_id);
                    dest.writeString(this.pl_type);
                }

                /**
                 * Reads the seven strings back in the order writeToParcel wrote them.
                 */
                protected GoodsListBean(Parcel in) {
                    this.pl_id = in.readString();
                    this.pi_id = in.readString();
                    this.gi_id = in.readString();
                    this.gi_amount = in.readString();
                    this.gi_price = in.readString();
                    this.pc_id = in.readString();
                    this.pl_type = in.readString();
                }

                /**
                 * ProListBean's Parcel constructor uses this creator to rebuild goods_list.
                 * Because the typed list stores no class names, this creator alone decides which
                 * class the entries become.
                 */
                public static final Creator<GoodsListBean> CREATOR = new Creator<GoodsListBean>() {
                    @Override
                    public GoodsListBean createFromParcel(Parcel source) {
                        return new GoodsListBean(source);
                    }

                    @Override
                    public GoodsListBean[] newArray(int size) {
                        return new GoodsListBean[size];
                    }
                };
            }

            /**
             * Groups the int constants 21 to 25 and 27 under one name. The class has no instance
             * fields, so an instance written to a parcel and read back is an empty object.
             */
            public static class Type implements Parcelable {
                public static final int ONE = 21;
                public static final int MUCH = 22;
                public static final int SECOND_HALF = 23;
                public static final int FULL_CUT = 24;
                public static final int GIFT = 25;
                public static final int GROUP = 27;

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes nothing because there is no instance state; the Parcel constructor reads
                 * nothing in turn, which keeps the two sides in step.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {

                }

                public Type() {
                }

                /**
                 * Consumes nothing from the parcel, matching the empty writeToParcel.
                 */
                protected Type(Parcel in) {
                }

                public static final Creator<Type> CREATOR = new Creator<Type>() {
                    @Override
                    public Type createFromParcel(Parcel source) {
                        return new Type(source);
                    }

                    @Override
                    public Type[] newArray(int size) {
                        return new Type[size];
                    }
                };
            }

            public static final int NEW = 1;
            public static final int SHUT = 0;
            public static final int NO_CONDDITIONAL = 2;

            /**
             * PopEntity's writeToParcel is called first because the Parcel constructor calls
             * super(in) first. The subclass fields then follow in an order that differs from
             * declaration order: force leads, and newClient, date, display and reasonType come
             * near the end. Both methods must therefore be edited together.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                super.writeToParcel(dest, flags);
                // force becomes one byte, 1 for true and 0 for false.
                dest.writeByte(this.force ? (byte) 1 : (byte) 0);
                dest.writeInt(this.pId);
                dest.writeInt(this.cId);
                dest.writeInt(this.pType);
                dest.writeInt(this.limit);
                dest.writeInt(this.limit_num);
                dest.writeString(this.pGroup);
                dest.writeString(this.pName);
                dest.writeString(this.pText);
                dest.writeInt(this.amount);
                dest.writeInt(this.porm);
                dest.writeString(this.money);
                dest.writeString(this.discount);
                dest.writeString(this.conditional);
                dest.writeInt(this.time);
                dest.writeString(this.newClient);
                dest.writeString(this.date);
                dest.writeInt(this.display);
                dest.writeInt(this.reasonType);
                // Written last, so it must also be the last value read in the Parcel constructor.
                dest.writeTypedList(this.goods_list);
            }

            /**
             * super(in) must consume exactly what PopEntity's writeToParcel wrote, or every read
             * below starts at the wrong position and returns shifted values.
             */
            protected ProListBean(Parcel in) {
                super(in);
                // Any non-zero byte reads back as true.
                this.force = in.readByte() != 0;
                this.pId = in.readInt();
                this.cId = in.readInt();
                this.pType = in.readInt();
                this.limit = in.readInt();
                this.limit_num = in.readInt();
                this.pGroup = in.readString();
                this.pName = in.readString();
                this.pText = in.readString();
                this.amount = in.readInt();
                this.porm = in.readInt();
                this.money = in.readString();
                this.discount = in.readString();
                this.conditional = in.readString();
                this.time = in.readInt();
                this.newClient = in.readString();
                this.date = in.readString();
                this.display = in.readInt();
                this.reasonType = in.readInt();
                // GoodsListBean.CREATOR is passed directly, so no class loader is needed to
                // rebuild the entries.
                this.goods_list = in.createTypedArrayList(GoodsListBean.CREATOR);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * DataBean's Parcel constructor uses this creator for proList. createFromParcel goes
             * through the protected constructor, so PopEntity's state is restored before the
             * promotion fields.
             */
            public static final Creator<ProListBean> CREATOR = new Creator<ProListBean>() {
                @Override
                public ProListBean createFromParcel(Parcel source) {
                    return new ProListBean(source);
                }

                @Override
                public ProListBean[] newArray(int size) {
                    return new ProListBean[size];
                }
            };
        }

        /**
         * One product picture, parceled as its int id followed by the name and the URL strings.
         */
        public static class PicListBean implements Parcelable {

            private int phId;
            private String phName;
            private String phUrl;

            public int getPhId() {
                return phId;
            }

            public void setPhId(int phId) {
                this.phId = phId;
            }

            public String getPhName() {
                return phName;
            }

            public void setPhName(String phName) {
                this.phName = phName;
            }

            public String getPhUrl() {
                return phUrl;
            }

            public void setPhUrl(String phUrl) {
                this.phUrl = phUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.phId);
                dest.writeString(this.phName);
                dest.writeString(this.phUrl);
            }

            public PicListBean() {
            }

            /**
             * Reads the int first and then the two strings, in the order writeToParcel wrote them.
             */
            protected PicListBean(Parcel in) {
                this.phId = in.readInt();
                this.phName = in.readString();
                this.phUrl = in.readString();
            }

            /**
             * DataBean's Parcel constructor uses this creator to rebuild picList.
             */
            public static final Creator<PicListBean> CREATOR = new Creator<PicListBean>() {
                @Override
                public PicListBean createFromParcel(Parcel source) {
                    return new PicListBean(source);
                }

                @Override
                public PicListBean[] newArray(int size) {
                    return new PicListBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the scalar fields first, then gLabel, tkId, the three typed lists, free as a
         * byte, pay_type and finally pId. A Parcel stores only values in sequence, without field
         * names, so the constructor must consume them in this exact order and with the same types.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.gId);
            dest.writeInt(this.gPid);
            dest.writeInt(this.gtId);
            dest.writeInt(this.fId);
            dest.writeInt(this.gAmount);
            dest.writeString(this.gName);
            dest.writeString(this.gsName);
            dest.writeInt(this.gStatus);
            dest.writeString(this.gModel);
            dest.writeString(this.gUnit);
            dest.writeString(this.gDescribe);
            dest.writeString(this.gDetail);
            dest.writeString(this.gPrice);
            dest.writeString(this.gPhoto);
            dest.writeInt(this.pkId);
            dest.writeFloat(this.totalMoney);
            dest.writeStringList(this.gLabel);
            // writeList tags each element with its type, which is why the reader supplies
            // Integer's class loader when reading the list back.
            dest.writeList(this.tkId);
            // The three typed lists store only element data, not class names, so the reader must
            // pass the matching CREATOR for each list and read them in this same order: pictures,
            // then promotions, then ratings.
            dest.writeTypedList(this.picList);
            dest.writeTypedList(this.proList);
            dest.writeTypedList(this.goodsRate);
            // free becomes one byte, 1 for true and 0 for false.
            dest.writeByte(this.free ? (byte) 1 : (byte) 0);
            dest.writeStringList(this.pay_type);
            // pId comes after pay_type at the very end, which is where the constructor reads it.
            dest.writeInt(this.pId);
        }

        /**
         * Mirrors writeToParcel entry for entry across all 24 values; for example, reading pId
         * before pay_type would put the first bytes of the string list into pId.
         */
        protected DataBean(Parcel in) {
            this.gId = in.readInt();
            this.gPid = in.readInt();
            this.gtId = in.readInt();
            this.fId = in.readInt();
            this.gAmount = in.readInt();
            this.gName = in.readString();
            this.gsName = in.readString();
            this.gStatus = in.readInt();
            this.gModel = in.readString();
            this.gUnit = in.readString();
            this.gDescribe = in.readString();
            this.gDetail = in.readString();
            this.gPrice = in.readString();
            this.gPhoto = in.readString();
            this.pkId = in.readInt();
            this.totalMoney = in.readFloat();
            this.gLabel = in.createStringArrayList();
            // A fresh list is created before readList fills it, so tkId is never null after
            // reading, whatever was written.
            this.tkId = new ArrayList<Integer>();
            in.readList(this.tkId, Integer.class.getClassLoader());
            this.picList = in.createTypedArrayList(PicListBean.CREATOR);
            // Each promotion is rebuilt through ProListBean.CREATOR, which also restores that
            // promotion's PopEntity state and its goods_list.
            this.proList = in.createTypedArrayList(ProListBean.CREATOR);
            this.goodsRate = in.createTypedArrayList(GoodsRateBean.CREATOR);
            this.free = in.readByte() != 0;
            this.pay_type = in.createStringArrayList();
            this.pId = in.readInt();

        }

        /**
         * Product's readParcelable locates this field by the class name recorded in the parcel, so
         * it must stay public, static and named CREATOR.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    /**
     * The parcel machinery calls this to rebuild a Product through the protected constructor.
     * newArray returns an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
