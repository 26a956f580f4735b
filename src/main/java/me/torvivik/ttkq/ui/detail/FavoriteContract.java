/*
 * Declares the view callbacks and presenter operations for one product's favorite state. The
 * presenter reads, adds or removes the favorite, and the view gets one success callback and one
 * error callback for each operation.
 */
package me.torvivik.ttkq.ui.detail;

import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

public interface FavoriteContract {

    interface FavoriteView extends MvpView {

        /**
         * Receives the flag that a successful loadFavoriteStatus read from the server. Failed
         * reads go to showFavoriteStateError instead.
         */
        void setFavoriteState(boolean favorite);

        void showFavoriteStateError(String message);

        void onAddFavoriteSuccess();

        void onRemoveFavoriteSuccess();

        void showAddFavoriteError(String message);

        void showRemoveFavoriteError(String message);
    }

    abstract class FavoritePresenter extends BasePresenter<FavoriteView> {

        /**
         * All three calls take the same uid, access token and product id triple.
         */
        abstract void loadFavoriteStatus(String uid,
                                         String accessToken,
                                         Long productId);

        abstract void addFavorite(String uid,
                                  String accessToken,
                                  Long productId);

        abstract void removeFavorite(String uid,
                                     String accessToken,
                                     Long productId);
    }
}
