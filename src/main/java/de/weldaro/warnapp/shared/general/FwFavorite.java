/*
 * Holds a mutable, serializable favorite entry: a string id and two flags that tell whether it is
 * the home and whether it is a route. It is the element type that the favorite storage in this
 * package reads and writes.
 */
package de.weldaro.warnapp.shared.general;

import java.io.Serializable;

/**
 * a fw-favorite (and home)
 *
 */
public final class FwFavorite implements Serializable {
    /**
     * favorite id
     */
    protected String favoriteId;

    /**
     * true if this favorite is the home
     */
    protected boolean isHome;

    /**
     * this favorite is a route and not a sole place
     */
    protected boolean isRoute;

    public FwFavorite(

            String favoriteId,

            boolean isHome,

            boolean isRoute) {
        this.favoriteId = favoriteId;
        this.isHome = isHome;
        this.isRoute = isRoute;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    /**
     * The getter names keep the is prefix of the fields, which gives getIsHome and getIsRoute
     * rather than isHome.
     */
    public boolean getIsHome() {
        return isHome;
    }

    public boolean getIsRoute() {
        return isRoute;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setIsHome(boolean isHome) {
        this.isHome = isHome;
    }

    public void setIsRoute(boolean isRoute) {
        this.isRoute = isRoute;
    }

    @Override
    public String toString() {
        // Example: id "a", home true and route false print
        // FwFavorite{favoriteId=a,isHome=true,isRoute=false}.
        return "FwFavorite" + "{" +
                "favoriteId=" + favoriteId +
                "," + "isHome=" + isHome +
                "," + "isRoute=" + isRoute +
                "}";
    }
}
