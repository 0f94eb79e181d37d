package com.belrimex.drink.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.data.bean.Ad;
import com.belrimex.drink.data.bean.SearchHistory;
import com.belrimex.drink.data.bean.Version;
import com.belrimex.drink.error.ComException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * 本地数据库 帮助类: search history (one row per keyword, newest first), the latest server version
 * and the cached splash ad. The database is opened on the current application.
 */
public class DbHelperImpl implements DbHelper {
    private static final String DB_NAME = "drink.db";
    private static final int DB_VERSION = 1;
    private static final String T_HISTORY = "search_history";
    private static final String T_VERSION = "version";
    private static final String T_AD = "splash_ad";
    private static final DbHelperImpl ourInstance = new DbHelperImpl();
    private OpenHelper mOpenHelper;
    private Context mContext;

    public static DbHelperImpl newInstance() {
        return ourInstance;
    }

    private DbHelperImpl() {
    }

    private synchronized SQLiteDatabase getDatabase() {
        Context app = MyApp.getInstance();
        if (mOpenHelper == null || mContext != app) {
            mContext = app;
            mOpenHelper = new OpenHelper(app);
        }
        return mOpenHelper.getWritableDatabase();
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + T_HISTORY + " (name TEXT PRIMARY KEY, time INTEGER)");
            db.execSQL("CREATE TABLE " + T_VERSION + " (sv_vno TEXT, sv_text TEXT, sv_update TEXT, sv_url TEXT)");
            db.execSQL("CREATE TABLE " + T_AD + " (title TEXT, photo_url TEXT, jump_url TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public Observable<Long> insertSearchHistory(SearchHistory searchHistory) {
        // Written at once, so a query asked for right after the insert sees the new row.
        ContentValues values = new ContentValues();
        values.put("name", searchHistory.getName());
        values.put("time", searchHistory.getTime());
        return Observable.just(getDatabase().insertWithOnConflict(T_HISTORY, null, values, SQLiteDatabase.CONFLICT_REPLACE));
    }

    @Override
    public Observable<List<SearchHistory>> querySearchHistories() {
        return Observable.fromCallable(new Callable<List<SearchHistory>>() {
            @Override
            public List<SearchHistory> call() {
                List<SearchHistory> list = new ArrayList<>();
                Cursor c = getDatabase().query(T_HISTORY, null, null, null, null, null, "time DESC");
                try {
                    while (c.moveToNext()) {
                        SearchHistory history = new SearchHistory();
                        history.setName(c.getString(c.getColumnIndex("name")));
                        history.setTime(c.getLong(c.getColumnIndex("time")));
                        list.add(history);
                    }
                } finally {
                    c.close();
                }
                return list;
            }
        });
    }

    @Override
    public Observable<Boolean> deleteSearchHistories() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                getDatabase().delete(T_HISTORY, null, null);
                return true;
            }
        });
    }

    /**
     * Keeps only the given version.
     */
    @Override
    public Observable<Long> insertVersion(final Version version) {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                ContentValues values = new ContentValues();
                values.put("sv_vno", version.getSv_vno());
                values.put("sv_text", version.getSv_text());
                values.put("sv_update", version.getSv_update());
                values.put("sv_url", version.getSv_url());
                SQLiteDatabase db = getDatabase();
                db.beginTransaction();
                try {
                    db.delete(T_VERSION, null, null);
                    long id = db.insert(T_VERSION, null, values);
                    db.setTransactionSuccessful();
                    return id;
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

    /**
     * Fails with a ComException when no version was stored.
     */
    @Override
    public Observable<Version> queryVersion() {
        return Observable.fromCallable(new Callable<Version>() {
            @Override
            public Version call() {
                Cursor c = getDatabase().query(T_VERSION, null, null, null, null, null, null, "1");
                try {
                    if (!c.moveToFirst()) throw new ComException("没有版本信息");
                    Version version = new Version();
                    version.setSv_vno(c.getString(c.getColumnIndex("sv_vno")));
                    version.setSv_text(c.getString(c.getColumnIndex("sv_text")));
                    version.setSv_update(c.getString(c.getColumnIndex("sv_update")));
                    version.setSv_url(c.getString(c.getColumnIndex("sv_url")));
                    return version;
                } finally {
                    c.close();
                }
            }
        });
    }

    /**
     * The cached ad, or (imgUrl not null) the cached ad with that image; completes empty when
     * there is none.
     */
    @Override
    public Observable<Ad> querySplashAd(final String imgUrl) {
        return Observable.defer(new Callable<Observable<Ad>>() {
            @Override
            public Observable<Ad> call() {
                Cursor c = imgUrl == null
                        ? getDatabase().query(T_AD, null, null, null, null, null, null, "1")
                        : getDatabase().query(T_AD, null, "photo_url = ?", new String[]{imgUrl}, null, null, null, "1");
                try {
                    if (!c.moveToFirst()) return Observable.empty();
                    Ad ad = new Ad();
                    ad.setTitle(c.getString(c.getColumnIndex("title")));
                    ad.setPhotoUrl(c.getString(c.getColumnIndex("photo_url")));
                    ad.setJumpUrl(c.getString(c.getColumnIndex("jump_url")));
                    return Observable.just(ad);
                } finally {
                    c.close();
                }
            }
        });
    }

    /**
     * Replaces the cached ad.
     */
    @Override
    public long insertSplashAd(Ad ad) {
        ContentValues values = new ContentValues();
        values.put("title", ad.getTitle());
        values.put("photo_url", ad.getPhotoUrl());
        values.put("jump_url", ad.getJumpUrl());
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            db.delete(T_AD, null, null);
            long id = db.insert(T_AD, null, values);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }
}
