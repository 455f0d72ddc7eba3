package com.pelsara.pixo.album;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.album.AlbumController;

import org.robolectric.RuntimeEnvironment;

import pixo.server.StandInServer;
import pixo.server.Store;

/** The album tests' stand-in server and the member's albums read after a login. */
final class AlbumRun {

    private AlbumRun() {
    }

    static StandInServer start() {
        AppRun.startProviders();
        return StandInServer.start(AppRun.SERVER_PORT);
    }

    static Store albums(StandInServer server) {
        return server.store;
    }

    /** Reads the member's albums into Realm as LoginForm.loadAlbums does after a login. */
    static void loadAlbums() {
        boolean[] done = new boolean[1];
        AlbumController controller = AlbumController.getInstance(RuntimeEnvironment.getApplication());
        controller.setRefresh(true);
        controller.getAllAlbums(new Callback() {
            @Override
            public void onCompletion(Response response) {
                done[0] = true;
            }

            @Override
            public void onFailure(Response response) {
                throw new AssertionError("albums: " + response.getMessage());
            }
        });
        AppRun.settleUntil(() -> done[0], 10);
    }
}
