/*
 * Top-level request object that gathers a token and the Media, Device, Network, Client and Geo
 * objects with a list of Adslot entries into one Serializable tree. Every field is public and may
 * be null, and the setters store references without copying, so changing a part after setting it
 * also changes this request.
 */
package com.welrelin.liumang.bean.request;

import java.util.List;

public class BidRequest implements java.io.Serializable {
    public String token;
    public Media media;
    public Device device;
    public Network network;
    public Client client;
    public Geo geo;
    /**
     * Stored as given, so the list may be null, empty or changed later by the caller.
     */
    public List<Adslot> adslots;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public Geo getGeo() {
        return geo;
    }

    public void setGeo(Geo geo) {
        this.geo = geo;
    }

    public List<Adslot> getAdslots() {
        return adslots;
    }

    public void setAdslots(List<Adslot> adslots) {
        this.adslots = adslots;
    }
}
