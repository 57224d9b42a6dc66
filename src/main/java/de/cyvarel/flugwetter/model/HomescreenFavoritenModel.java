/*
 * Wraps a list of favorite airport entries, returned unchanged by getData.
 */
package de.cyvarel.flugwetter.model;

import java.util.ArrayList;

public class HomescreenFavoritenModel {

    private ArrayList<FavoriteModel> flughafen;

    public ArrayList<FavoriteModel> getData() {
        return flughafen;
    }
}
