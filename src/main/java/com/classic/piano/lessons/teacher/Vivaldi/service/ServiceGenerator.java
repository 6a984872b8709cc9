package com.classic.piano.lessons.teacher.Vivaldi.service;

import android.util.Log;

import com.classic.piano.lessons.teacher.Vivaldi.PianoApplication;
import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.service.model.ExternalSong;
import com.classic.piano.lessons.teacher.Vivaldi.service.model.Message;
import com.classic.piano.lessons.teacher.Vivaldi.service.model.SongStats;
import com.classic.piano.lessons.teacher.Vivaldi.service.model.SongToEncode;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The song server client. The address is the string resource server_url. Every call but the token
 * call carries the token in the Authorization header; the server answers HTTP 401 to a token it did
 * not issue.
 */
public class ServiceGenerator {

    public interface SongService {
        @GET("songs")
        Observable<ArrayList<ExternalSong>> getSongs(@Query("title") String query, @Header("Authorization") String token);

        @GET("songs/{id}/midi")
        Observable<SongToEncode> getMidi(@Path("id") int id, @Header("Authorization") String token);

        @GET("songs/{id}/stats")
        Observable<ArrayList<SongStats>> getStats(@Path("id") int songId, @Header("Authorization") String token);

        @FormUrlEncoded
        @POST("songs/{id}/stats")
        Observable<Message> addMusicPath(@Path("id") int songId, @Field("musicpath") int trackId,
                                         @Header("Authorization") String token);

        @FormUrlEncoded
        @POST("songs/{id}/reports")
        Observable<Message> sendReport(@Path("id") int id, @Header("Authorization") String token,
                                       @Field("message") String message);

        /**
         * The message of the answer is a new token.
         */
        @POST("token")
        Observable<Message> newToken();
    }

    private static SongService service;
    private static String token;

    public static synchronized SongService getInstance() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(PianoApplication.getInstance().getString(R.string.server_url))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(
                            new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                    .build()
                    .create(SongService.class);
        }
        return service;
    }

    /**
     * The token of the calls; the first use asks the server for one.
     */
    public static synchronized String getToken() {
        if (token == null)
            generateToken();
        return token;
    }

    /**
     * Asks the server for a new token and waits for it, so the call that follows uses it. The
     * request runs on an io thread. When the server cannot be reached, the token is left unset.
     */
    public static synchronized void generateToken() {
        try {
            token = getInstance().newToken().subscribeOn(Schedulers.io()).toBlocking().single().getMessage();
        } catch (RuntimeException e) {
            Log.e("Token", e.toString());
            token = null;
        }
    }
}
