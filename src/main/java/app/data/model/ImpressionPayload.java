package app.data.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

/**
 * The impression trackers AdTracker.reportImpression sends. Same fields as ArrayPayload, but the
 * constructor sets the defaults. name and value begin empty; json and urls stay null until a setter
 * is called.
 */
public class ImpressionPayload implements Serializable {
    public String name;
    public String value;
    public JSONArray json=null;
    public List<String>urls;
    public ImpressionPayload(){
        name="";
        value="";
    }
    public String getValue(){
        return value;
    }
    public String getName(){
        return name;
    }

    public List<String> getUrls() {
        return urls;
    }

    public  JSONArray getJson(){
        return json;
    }


    public void setValue(String value){
        this.value = value;
    }

    public void setJson(JSONArray json) {
        this.json = json;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
