/*
 * A Gson model of an address. The no-argument constructor sets direction, type, population and
 * province to empty strings. error has no default, so it stays null unless a value is set.
 */
package profile;

import com.google.gson.annotations.SerializedName;

public class AddressInfo {

  @SerializedName("direction")
  private String direction;
  @SerializedName("typeOfAddress")
  private String typeOfAddress;
  @SerializedName("population")
  private String population;
  @SerializedName("province")
  private String province;

  @SerializedName("error")
  private String error;

  public AddressInfo() {
    this.direction = "";
    this.typeOfAddress = "";
    this.population = "";
    this.province = "";
  }

  public String getDirection() {
    return this.direction;
  }

  public String getError() {
    return error;
  }

  public String getPopulation() {
    return this.population;
  }

  public String getProvince() {
    return this.province;
  }

  public String getTypeOfAddress() {
    return this.typeOfAddress;
  }
}
