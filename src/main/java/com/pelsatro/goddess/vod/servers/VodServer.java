package com.pelsatro.goddess.vod.servers;

import com.pelsatro.goddess.publics.AppConstants;
import com.pelsatro.goddess.publics.servers.HttpGet;
import com.pelsatro.goddess.vod.bean.VodMovie;

import java.util.ArrayList;
import java.util.List;

/** Fetches the VOD home's list text; "" when the server does not answer. */
public class VodServer {
    public String request(String url) {
        String body = HttpGet.get(url);
        return body == null ? "" : body;
    }

    /**
     * The films of a list page (a category or a search), fields split by "$$" as on the home:
     * "name/poster.jpg/?s=detail&id=…", the poster under AppConstants.SERVER_URL.
     */
    public List<VodMovie> requestMovies(String url) {
        List<VodMovie> movies = new ArrayList<>();
        for (String field : request(url).split("\\$\\$")) {
            field = field.trim();
            int detail = field.lastIndexOf("/?s=");
            if (field.indexOf("/") < 0 || detail < 0) {
                continue;
            }
            VodMovie movie = new VodMovie();
            movie.setName(field.substring(0, field.indexOf("/")).trim());
            movie.setImageUrl(AppConstants.SERVER_URL + field.substring(field.indexOf("/") + 1, detail));
            movie.setPath(field.substring(detail));
            movies.add(movie);
        }
        return movies;
    }
}
