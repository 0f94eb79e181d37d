// Stand-in helper (not part of the Baidu SDK): the small place list (places.txt, a class path resource)
// that the GeoCoder, PoiSearch and LocationClient stand-ins search instead of Baidu's servers.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {

    public static final class Place {
        public final String name, province, city, district, street, streetNumber;
        public final LatLng location;

        Place(String[] f) {
            name = f[0];
            province = f[1];
            city = f[2];
            district = f[3];
            street = f[4];
            streetNumber = f[5];
            location = new LatLng(Double.parseDouble(f[6]), Double.parseDouble(f[7]));
        }

        /** Full address, e.g. 江苏省常州市天宁区延陵东路636号. */
        public String fullAddress() {
            return province + city + district + street + streetNumber;
        }

        boolean matches(String keyword) {
            String text = name + fullAddress();
            for (String word : keyword.trim().split("\\s+")) {
                if (!text.contains(word)) return false;
            }
            return true;
        }

        public PoiInfo toPoi() {
            PoiInfo poi = new PoiInfo();
            poi.name = name;
            poi.address = district + street + streetNumber;
            poi.city = city;
            poi.location = location;
            return poi;
        }
    }

    private static List<Place> all;

    public static synchronized List<Place> all() {
        if (all == null) {
            all = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    Places.class.getResourceAsStream("places.txt"), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) all.add(new Place(line.split("\\|", -1)));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return all;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Places within radius metres of the point, nearest first. */
    public static List<Place> near(final LatLng point, double radius) {
        List<Place> found = new ArrayList<>();
        for (Place p : all()) {
            if (distance(point, p.location) <= radius) found.add(p);
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(point, a.location), distance(point, b.location));
            }
        });
        return found;
    }

    /** Places of the list (kept in order) whose name or address holds every word of the keyword. */
    public static List<Place> matching(List<Place> places, String keyword) {
        List<Place> found = new ArrayList<>();
        for (Place p : places) {
            if (keyword == null || p.matches(keyword)) found.add(p);
        }
        return found;
    }

    /** One page of the places as POIs, or null when there is nothing (as the SDK's RESULT_NOT_FOUND). */
    public static List<PoiInfo> page(List<Place> places, int pageNum, int pageCapacity) {
        List<PoiInfo> pois = new ArrayList<>();
        for (int i = pageNum * pageCapacity; i < places.size() && i < (pageNum + 1) * pageCapacity; i++) {
            pois.add(places.get(i).toPoi());
        }
        return pois.isEmpty() ? null : pois;
    }
}
