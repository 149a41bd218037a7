/*
 * Holds one city and airport entry for international flights as a plain serializable bean. Each of
 * its twelve fields has a getter and a setter, and nothing is validated or derived.
 */
package com.talletia.bee2c.newcitylist.entity;

import java.io.Serializable;

/**
 * 国际机票城市
 */
public class OverseaFlightCity implements Serializable {
 
 private String airportCode;
 private String airportName;
 private String cityName;
 private String cityNameEN;
 private String cityNamePY;
 private String cityNameJP;
 private String cityCode;
 private String countryName;
 private int weightFlag;
 private float hotFlag;
 private String firstLetterPY;
 private String firstLetterEN;
 
 /**
  * Leaves all strings null and both numbers 0 until the setters run.
  */
 public OverseaFlightCity(){
  
 }

 public String getAirportCode() {
  return airportCode;
 }

 public void setAirportCode(String airportCode) {
  this.airportCode = airportCode;
 }

 /**
  * The accessor pair is named CityAirportName but reads and writes the airportName field, and Java
  * serialization records the field name.
  */
 public String getCityAirportName() {
  return airportName;
 }

 public void setCityAirportName(String cityAirportName) {
  this.airportName = cityAirportName;
 }

 public String getCityName() {
  return cityName;
 }

 public void setCityName(String cityName) {
  this.cityName = cityName;
 }

 public String getCityNameEN() {
  return cityNameEN;
 }

 public void setCityNameEN(String cityNameEN) {
  this.cityNameEN = cityNameEN;
 }

 public String getCityNamePY() {
  return cityNamePY;
 }

 public void setCityNamePY(String cityNamePY) {
  this.cityNamePY = cityNamePY;
 }

 public String getCityNameJP() {
  return cityNameJP;
 }

 public void setCityNameJP(String cityNameJP) {
  this.cityNameJP = cityNameJP;
 }

 public String getCityCode() {
  return cityCode;
 }

 public void setCityCode(String cityCode) {
  this.cityCode = cityCode;
 }

 public String getCountryName() {
  return countryName;
 }

 public void setCountryName(String countryName) {
  this.countryName = countryName;
 }

 public int getWeightFlag() {
  return weightFlag;
 }

 public void setWeightFlag(int weightFlag) {
  this.weightFlag = weightFlag;
 }

 public float getHotFlag() {
  return hotFlag;
 }

 public void setHotFlag(float hotFlag) {
  this.hotFlag = hotFlag;
 }

 public String getFirstLetterPY() {
  return firstLetterPY;
 }

 public void setFirstLetterPY(String firstLetterPY) {
  this.firstLetterPY = firstLetterPY;
 }

 public String getFirstLetterEN() {
  return firstLetterEN;
 }

 public void setFirstLetterEN(String firstLetterEN) {
  this.firstLetterEN = firstLetterEN;
 }

 /**
  * A fixed value stops Java serialization from deriving an identifier from the class shape, so
  * stored data can be read back as long as the fields stay compatible.
  */
 private static final long serialVersionUID = 5264810938427725216L;
}
