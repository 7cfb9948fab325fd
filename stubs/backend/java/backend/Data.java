// Stand-in for the app's REST backend (see BackendServer): the shapes of stubs/backend/data.json and of its state.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Data {
    static class Entity {
        long id;
    }

    // made by a user (userId, if any) daysAgo days before the data was loaded
    static class Dated extends Entity {
        long userId;
        int daysAgo;
        String date;
    }

    static class Image {
        String url, text;
    }

    static class City extends Entity {
        String name, imgUrl;
        double latitude, longitude;
    }

    static class Subtype extends Entity {
        String name, imgUrl, color;
    }

    static class Type extends Entity {
        String name, imgUrl, color, markerName;
        List<Subtype> subTypes;
    }

    static class Contact {
        int type;
        String value;
    }

    static class Feature {
        String name, value;
    }

    static class Product extends Entity {
        String name, imgUrl, label, price, currency, description;
        List<Image> photos = new ArrayList<>();
        List<Feature> features = new ArrayList<>();
    }

    static class Location extends Entity {
        long cityId, typeId;
        List<Long> subTypes;
        String name, lid, imgUrl, address, htmlText;
        double latitude, longitude;
        List<String> features = new ArrayList<>();
        List<Image> photos = new ArrayList<>();
        List<Contact> contacts;
        List<Product> products = new ArrayList<>();
    }

    static class Event extends Entity {
        long locationId;
        String name, lid, imgUrl, htmlText;
        int daysFromNow, startHour, hours;
        List<Long> attendees = new ArrayList<>();
        transient long start, end;
    }

    static class News extends Dated {
        Long cityId, locationId, eventId;
        String title, lid, text, imgUrl;
        List<Image> photos = new ArrayList<>();
        List<Long> products = new ArrayList<>();
    }

    static class Banner {
        String id, title, lid, imgUrl, link;
    }

    static class User extends Entity {
        int loginType, gender = 2;
        String socialId, name, email, imgUrl, coverUrl, userUrl, birthday;
    }

    // a location review (targetId: location) or an event comment (targetId: event)
    static class Comment extends Dated {
        long targetId;
        int rating;
        String text;
        Map<Long, Integer> votes = new HashMap<>();
    }

    static class Notification extends Dated {
        int type;
        String title, text;
        boolean read;
    }

    static class Ticket extends Dated {
        long eventId;
        String code;
        boolean used;
    }

    List<City> cities;
    List<Type> types;
    List<Location> locations;
    List<Event> events;
    List<News> news;
    List<Banner> banners;
    List<User> users;
    List<Comment> reviews, eventComments;
    List<Notification> notifications;
}
