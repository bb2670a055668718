/*
 * Read-only: there are no setters or constructors, and items, id and name stay null unless
 * something fills the fields.
 */
package velvitro.reader.main.model.network.response;

import java.util.List;

/**
 * The server's answer listing the ids of items a call created or touched.
 */
public class ListResponse {

  private List<Item> items;

  public List<Item> getItems() {
    return items;
  }

  public static class Item {
    private String id;
    private String name;

    public String getId() {
      return id;
    }

    public String getName() {
      return name;
    }
  }
}
