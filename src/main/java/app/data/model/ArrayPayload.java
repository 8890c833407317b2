/*
 * Serializable holder for a name/value pair plus a JSON array and URL list. name and value start
 * as "", while json and urls start null until set.
 */
package app.data.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public class ArrayPayload implements Serializable{
    public String name="";
    public String value="";
    public JSONArray json=null;
    public List<String>urls;

    public String getValue(){
        return value;
    }
    public String getName(){
        return name;
    }

    public JSONArray getJson() {
        return json;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setJson(JSONArray json){

        this.json = json;
    }
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
    public void setValue(String value) {
        this.value = value;
    }
}
