/*
 * Keeps one process-wide OrmLite SQLite helper that builds the app's local tables when the
 * database file is first created and hands out one cached RuntimeExceptionDao per entity class.
 * init must run once with a Context before getHelper is used, and it also turns on write-ahead
 * logging on API 16 and up. On creation, onCreate runs a fixed sequence of create helpers; each
 * one makes its table if it is absent and then fills the matching DAO field through its lazy
 * getter. Callers later go through the same getters. Once a getter has set its field, it returns
 * that same object on later calls. Version changes are only logged.
 */
package com.lorvevia.magictalk.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorvevia.magictalk.data.audio.AudioDownloadInfo;
import com.lorvevia.magictalk.data.audio.AudioLrcModel;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchLocalModel;
import com.lorvevia.magictalk.data.game.GameModel;
import com.lorvevia.magictalk.data.kala.KaLaModel;
import com.lorvevia.magictalk.data.kala.KaLaWorkDownloadModel;
import com.lorvevia.magictalk.data.video.PreDbInfo;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.data.video.VideoPlayRecordInfo;
import com.lorvevia.magictalk.util.Log;

import app.StringDecryptor;

import java.sql.SQLException;

/**
 * As an OrmLiteSqliteOpenHelper, it lets Android open the database on demand and call onCreate
 * when the file has no schema version yet.
 */
public class LocalDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = StringDecryptor.decrypt("");
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, and onUpgrade here
     * only logs, so no table is added or altered by that path.
     */
    private static final int DB_VERSION = 1;

    /**
     * Only init assigns this, and getHelper only reads it, so it stays null until init has run.
     */
    private static LocalDatabaseHelper _instance = null;

    /**
     * Private so the only instance comes from init; the null CursorFactory means SQLite's default
     * cursors are used.
     */
    private LocalDatabaseHelper(Context context) {
        super(context, StringDecryptor.decrypt(""), null, DB_VERSION);
    }

    /**
     * Returns null if init has not been called yet, so callers that can run early must call init
     * first.
     */
    public static synchronized LocalDatabaseHelper getHelper() {
        return _instance;
    }

    /**
     * Double-checked creation: the outer test skips the lock once the helper exists, and the inner
     * test stops two threads that both passed the outer test from building two helpers.
     */
    public static void init(final Context context) {
        if (_instance == null) {
            synchronized (LocalDatabaseHelper.class) {
                if (_instance == null) {
                    _instance = new LocalDatabaseHelper(context);
                }
                // setWriteAheadLoggingEnabled only exists from API 16 (JELLY_BEAN), hence the
                // guard. It runs only in a call that found _instance null at the outer check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    _instance.setWriteAheadLoggingEnabled(true);
                }


            }
        }
    }


    /**
     * One cached DAO per entity table. Each is null until its getter or a create helper in
     * onCreate first fills it.
     */
    private RuntimeExceptionDao<SongDownloadInfo, Integer> mSongDownloadInfoRuntimeDAO = null;
    private RuntimeExceptionDao<VideoDownloadInfo, Integer> mDownloadVideosDAO = null;
    private RuntimeExceptionDao<VideoModel, Integer> mVideoDao = null;
    private RuntimeExceptionDao<AudioDownloadInfo, Integer> mDownloadAudiosDAO = null;
    private RuntimeExceptionDao<Album, Integer> mAlbumDAO = null;
    private RuntimeExceptionDao<AlbumWatchHistory, Integer> mAlbumWatchHistoryDAO = null;
    private RuntimeExceptionDao<PreDbInfo, Integer> mPreDbInfoDAO = null;
    private RuntimeExceptionDao<AudioPlaylistModel, Integer> mAudioHistoryDAO = null;
    private RuntimeExceptionDao<VideoWarnModel, Integer> mVideoWarnDao = null;
    private RuntimeExceptionDao<VideoWarnResultModel, Integer> mVideoWarnResultDao = null;
    private RuntimeExceptionDao<AudioBookModel, Integer> mAudioBookDAO = null;
    /**
     * The only DAO here whose id type is String; every other one uses Integer ids.
     */
    private RuntimeExceptionDao<GameModel, String> mGameDAO = null;
    private RuntimeExceptionDao<FavoriteAlbum, Integer> mFavoriteAlbumDao = null;
    private RuntimeExceptionDao<AudioModel, Integer> mFavoriteAudioDao = null;
    private RuntimeExceptionDao<AudioLrcModel, Integer> mAudioLrcDao = null;
    private RuntimeExceptionDao<ShieldEntity, Integer> mShieldDao = null;
    private RuntimeExceptionDao<KaLaModel, Integer> mKaLaDAO = null;
    private RuntimeExceptionDao<KaLaWorkDownloadModel, Integer> mKaLaWorkDAO = null;
    private RuntimeExceptionDao<CategoryAlbumHistory, Integer> mCategoryAlbumHistoryDAO = null;
    private RuntimeExceptionDao<ChatMsgModel, Integer> mChatDao = null;
    private RuntimeExceptionDao<ChatWatchLocalModel, Integer> mChatWatchDao;

    @Override
    public void close() {
        super.close();
    }

    /**
     * On first call, asks OrmLite for an Album DAO wrapped so that SQLExceptions surface as
     * unchecked RuntimeExceptions, then caches it in mAlbumDAO and returns the cached one
     * afterwards. Every getter below follows this same pattern for its own entity and field.
     */
    public RuntimeExceptionDao<Album, Integer> getAlbumDAO() {
        if (mAlbumDAO == null) {
            mAlbumDAO = getRuntimeExceptionDao(Album.class);
        }
        return mAlbumDAO;
    }

    public RuntimeExceptionDao<AlbumWatchHistory, Integer> getAlbumWatchHistoryDAO() {
        if (mAlbumWatchHistoryDAO == null) {
            mAlbumWatchHistoryDAO = getRuntimeExceptionDao(AlbumWatchHistory.class);
        }
        return mAlbumWatchHistoryDAO;
    }

    public RuntimeExceptionDao<AudioBookModel, Integer> getAudioBookDAO() {
        if (mAudioBookDAO == null) {
            mAudioBookDAO = getRuntimeExceptionDao(AudioBookModel.class);
        }
        return mAudioBookDAO;
    }

    public RuntimeExceptionDao<AudioPlaylistModel, Integer> getAudioHistoryDAO() {
        if (mAudioHistoryDAO == null) {
            mAudioHistoryDAO = getRuntimeExceptionDao(AudioPlaylistModel.class);
        }
        return mAudioHistoryDAO;
    }

    public RuntimeExceptionDao<AudioLrcModel, Integer> getAudioLrcDao() {
        if (mAudioLrcDao == null) {
            mAudioLrcDao = getRuntimeExceptionDao(AudioLrcModel.class);
        }
        return mAudioLrcDao;
    }

    public RuntimeExceptionDao<CategoryAlbumHistory, Integer> getCategoryAlbumHistoryDAO() {
        if (mCategoryAlbumHistoryDAO == null) {
            mCategoryAlbumHistoryDAO = getRuntimeExceptionDao(CategoryAlbumHistory.class);
        }
        return mCategoryAlbumHistoryDAO;
    }

    public RuntimeExceptionDao<ChatMsgModel, Integer> getChatDao() {
        if (mChatDao == null) {
            mChatDao = getRuntimeExceptionDao(ChatMsgModel.class);
        }
        return mChatDao;
    }

    public RuntimeExceptionDao<ChatWatchLocalModel, Integer> getChatWatchDao() {
        if (mChatWatchDao == null) {
            mChatWatchDao = getRuntimeExceptionDao(ChatWatchLocalModel.class);
        }
        return mChatWatchDao;
    }

    public RuntimeExceptionDao<AudioDownloadInfo, Integer> getDownloadAudiosDAO() {
        if (mDownloadAudiosDAO == null) {
            mDownloadAudiosDAO = getRuntimeExceptionDao(AudioDownloadInfo.class);
        }
        return mDownloadAudiosDAO;
    }

    public RuntimeExceptionDao<VideoDownloadInfo, Integer> getDownloadVideosDAO() {
        if (mDownloadVideosDAO == null) {
            mDownloadVideosDAO = getRuntimeExceptionDao(VideoDownloadInfo.class);
        }
        return mDownloadVideosDAO;
    }

    public RuntimeExceptionDao<FavoriteAlbum, Integer> getFavoriteAlbumDao() {
        if (mFavoriteAlbumDao == null) {
            mFavoriteAlbumDao = getRuntimeExceptionDao(FavoriteAlbum.class);
        }
        return mFavoriteAlbumDao;
    }

    public RuntimeExceptionDao<AudioModel, Integer> getFavoriteAudioDao() {
        if (mFavoriteAudioDao == null) {
            mFavoriteAudioDao = getRuntimeExceptionDao(AudioModel.class);
        }
        return mFavoriteAudioDao;
    }

    /**
     * Unlike the others, GameModel rows are looked up by a String id, so ids passed to this DAO
     * must be strings.
     */
    public RuntimeExceptionDao<GameModel, String> getGameDAO() {
        if (mGameDAO == null) {
            mGameDAO = getRuntimeExceptionDao(GameModel.class);
        }
        return mGameDAO;
    }

    public RuntimeExceptionDao<KaLaModel, Integer> getKaLaDAO() {
        if (mKaLaDAO == null) {
            mKaLaDAO = getRuntimeExceptionDao(KaLaModel.class);
        }
        return mKaLaDAO;
    }

    public RuntimeExceptionDao<KaLaWorkDownloadModel, Integer> getKaLaWorkDAO() {
        if (mKaLaWorkDAO == null) {
            mKaLaWorkDAO = getRuntimeExceptionDao(KaLaWorkDownloadModel.class);
        }
        return mKaLaWorkDAO;
    }

    public RuntimeExceptionDao<PreDbInfo, Integer> getPreDbInfoDao() {
        if (mPreDbInfoDAO == null) {
            mPreDbInfoDAO = getRuntimeExceptionDao(PreDbInfo.class);
        }
        return mPreDbInfoDAO;
    }

    public RuntimeExceptionDao<ShieldEntity, Integer> getShieldDao() {
        if (mShieldDao == null) {
            mShieldDao = getRuntimeExceptionDao(ShieldEntity.class);
        }
        return mShieldDao;
    }

    public RuntimeExceptionDao<SongDownloadInfo, Integer> getSongDownloadInfoRuntimeDAO() {
        if (mSongDownloadInfoRuntimeDAO == null) {
            mSongDownloadInfoRuntimeDAO = getRuntimeExceptionDao(SongDownloadInfo.class);
        }
        return mSongDownloadInfoRuntimeDAO;
    }

    public RuntimeExceptionDao<VideoModel, Integer> getVideoDao() {
        if (mVideoDao == null) {
            mVideoDao = getRuntimeExceptionDao(VideoModel.class);
        }
        return mVideoDao;
    }

    public RuntimeExceptionDao<VideoWarnModel, Integer> getVideoWarnDao() {
        if (mVideoWarnDao == null) {
            mVideoWarnDao = getRuntimeExceptionDao(VideoWarnModel.class);
        }
        return mVideoWarnDao;
    }

    public RuntimeExceptionDao<VideoWarnResultModel, Integer> getVideoWarnResultDao() {
        if (mVideoWarnResultDao == null) {
            mVideoWarnResultDao = getRuntimeExceptionDao(VideoWarnResultModel.class);
        }
        return mVideoWarnResultDao;
    }

    /**
     * Called by SQLiteOpenHelper only when the database file has no schema yet. It creates every
     * table this helper knows about and primes their DAO caches.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSources) {
        try {
            createV10Tabale(connectionSources);
            createV15Tabale(connectionSources);
            createAlbumWatchTabale(connectionSources);
            createPreDbInfoTable(connectionSources);
            createAudioHistoryTabale(connectionSources);
            createVideoWarnDbTable(connectionSources);
            createVideoWarnResultDbTable(connectionSources);
            // From here on, each helper catches its own exceptions, so a failure only leaves that
            // helper's table missing and the sequence goes on.
            createAudioBookTable(connectionSources);
            createGameTable(connectionSources);
            createFavoriteTable(connectionSources);
            createAudioLrcTable(connectionSources);
            createShieldTable(connectionSources);
            createKalaTable(connectionSources);
            createKalaWorkTable(connectionSources);
            createCategoryAlbumHistoryTable(connectionSources);
            createChatTable(connectionSources);
            createChatWatchVideoTable(connectionSources);
        } catch (SQLException e) {
        }
    }

    /**
     * Does not change the schema for any oldVersion/newVersion pair. Tables added to onCreate
     * later will not appear on an existing install through this path.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSources, int oldVersion, int newVersion) {
        // Logs both version numbers, so going from 1 to 2 writes a single line containing 1 and 2.
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + oldVersion + StringDecryptor.decrypt("") + newVersion);
    }

    /**
     * Lets SQLException propagate to onCreate, which stops the remaining steps.
     */
    private void createAlbumWatchTabale(ConnectionSource connectionSource) throws SQLException {
        // createTableIfNotExists does nothing when the table is already present, so running this
        // again is harmless.
        TableUtils.createTableIfNotExists(connectionSource, AlbumWatchHistory.class);

        // The getter already stores the DAO in this field, so the assignment only writes back the
        // same reference.
        mAlbumWatchHistoryDAO = getAlbumWatchHistoryDAO();
    }

    /**
     * Catches any Exception itself, so a failure here never stops onCreate from reaching the later
     * tables.
     */
    private void createAudioBookTable(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, AudioBookModel.class);

            // The return value is not needed; the call only fills mAudioBookDAO so the first later
            // use skips DAO construction.
            getAudioBookDAO();
        } catch (Exception e) {
        }
    }

    private void createAudioHistoryTabale(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, AudioPlaylistModel.class);

        mAudioHistoryDAO = getAudioHistoryDAO();
    }

    private void createAudioLrcTable(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, AudioLrcModel.class);

            getAudioLrcDao();
        } catch (Exception e) {
        }
    }

    private void createCategoryAlbumHistoryTable(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, CategoryAlbumHistory.class);

            getCategoryAlbumHistoryDAO();
        } catch (Exception e) {
        }
    }

    private void createChatTable(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, ChatMsgModel.class);
            getChatDao();
        } catch (Exception e) {
        }
    }

    private void createChatWatchVideoTable(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, ChatWatchLocalModel.class);
            getChatWatchDao();
        } catch (Exception e) {
        }
    }

    /**
     * Both favorite tables share one try: if the FavoriteAlbum table fails, the AudioModel table
     * and both DAO caches are skipped too.
     */
    private void createFavoriteTable(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, FavoriteAlbum.class);
            // The AudioModel table backs getFavoriteAudioDao.
            TableUtils.createTableIfNotExists(connectionSource, AudioModel.class);

            getFavoriteAlbumDao();
            getFavoriteAudioDao();
        } catch (Exception e) {
        }
    }

    private void createGameTable(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, GameModel.class);

            getGameDAO();
        } catch (Exception e) {
        }
    }

    private void createKalaTable(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, KaLaModel.class);

            getKaLaDAO();
        } catch (Exception e) {
        }
    }

    private void createKalaWorkTable(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, KaLaWorkDownloadModel.class);

            getKaLaWorkDAO();
        } catch (Exception e) {
        }
    }

    private void createPreDbInfoTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, PreDbInfo.class);

        mPreDbInfoDAO = getPreDbInfoDao();
    }

    private void createShieldTable(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, ShieldEntity.class);

            getShieldDao();
        } catch (Exception e) {
        }
    }

    /**
     * Creates four tables but primes only three DAOs; VideoPlayRecordInfo gets a table here but no
     * DAO getter in this class.
     */
    private void createV10Tabale(ConnectionSource connectionSource) throws SQLException {
        // Each call is independent, but they share the method's throws clause, so a failure on
        // VideoModel leaves the three later tables uncreated.
        TableUtils.createTableIfNotExists(connectionSource, VideoModel.class);
        TableUtils.createTableIfNotExists(connectionSource, VideoDownloadInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, VideoPlayRecordInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, AudioDownloadInfo.class);

        mDownloadVideosDAO = getDownloadVideosDAO();
        mDownloadAudiosDAO = getDownloadAudiosDAO();
        mVideoDao = getVideoDao();
    }

    /**
     * Lets SQLException reach onCreate like the other early helpers, so a failure here also skips
     * the album-watch table and everything after it.
     */
    private void createV15Tabale(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, Album.class);

        mAlbumDAO = getAlbumDAO();
    }

    /**
     * If this throws, onCreate skips the warn-result table and all the self-catching helpers that
     * follow.
     */
    private void createVideoWarnDbTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, VideoWarnModel.class);

        mVideoWarnDao = getVideoWarnDao();
    }

    private void createVideoWarnResultDbTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, VideoWarnResultModel.class);

        mVideoWarnResultDao = getVideoWarnResultDao();
    }

    /**
     * Runs a single raw SQL statement and discards any exception it raises, so the caller never
     * learns whether the statement took effect.
     */
    private void exeAlterTableSql(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception ex) {
        }
    }

    // Probes tables and columns; on failure adds the missing parts
    private void fixDatabase(SQLiteDatabase database, ConnectionSource connectionSources) {

        // Each probe uses SQLiteDatabase.query, which throws when the named table or any requested
        // column does not exist. Only then does its catch block run the repair statements.
        try {
            database.query(StringDecryptor.decrypt(""), new String[]{StringDecryptor.decrypt(""), StringDecryptor.decrypt("")}, null, null, null, null, null);
        } catch (Exception e) {
            // Both repair statements share one try, so if the first throws, the second is skipped.
            // Their errors are dropped so the next probe still runs.
            try {
                database.execSQL(StringDecryptor.decrypt(""));
                database.execSQL(StringDecryptor.decrypt(""));
            } catch (Exception e1) {

            }
        }

        try {
            // A null column array selects all columns, so this probe only checks that the table
            // exists. When it fails, OrmLite creates the Album table from its annotations.
            database.query(StringDecryptor.decrypt(""), null, null, null, null, null, null);
        } catch (Exception e) {
            try {
                TableUtils.createTableIfNotExists(connectionSources, Album.class);
            } catch (Exception e1) {

            }
        }

        try {
            // Probes one column. A failure runs a single repair statement whose own error is
            // ignored.
            database.query(StringDecryptor.decrypt(""), new String[]{StringDecryptor.decrypt("")}, null, null, null, null, null);
        } catch (Exception e) {
            try {
                database.execSQL(StringDecryptor.decrypt(""));
            } catch (Exception e1) {

            }
        }

        try {
            // Same single-column probe and single repair as the block above, for another table or
            // column.
            database.query(StringDecryptor.decrypt(""), new String[]{StringDecryptor.decrypt("")}, null, null, null, null, null);
        } catch (Exception e) {
            try {
                database.execSQL(StringDecryptor.decrypt(""));
            } catch (Exception e1) {

            }
        }

        try {
            // When the probe fails, two statements run in order inside one try, so a failure in
            // the first leaves the second unrun.
            database.query(StringDecryptor.decrypt(""), new String[]{StringDecryptor.decrypt("")}, null, null, null, null, null);
        } catch (Exception e) {
            try {
                database.execSQL(StringDecryptor.decrypt(""));
                database.execSQL(StringDecryptor.decrypt(""));
            } catch (Exception e1) {

            }
        }

        // The last probe works the same way. Every probe block has its own try, so an earlier
        // failure never prevents this check.
        try {
            database.query(StringDecryptor.decrypt(""), new String[]{StringDecryptor.decrypt("")}, null, null, null, null, null);
        } catch (Exception e) {
            try {
                database.execSQL(StringDecryptor.decrypt(""));
                database.execSQL(StringDecryptor.decrypt(""));
            } catch (Exception e1) {

            }
        }
    }
}
