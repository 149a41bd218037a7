/*
 * Holds one domestic flight city as a serializable bean: an airport code and name, the city name
 * in four forms, a city code, an integer weight, a float hot value and a first letter, each with a
 * plain getter and setter.
 */
package com.talletia.bee2c.newcitylist.entity;

import java.io.Serializable;

public class InlandFlightCity implements Serializable {
 
 private String airportCode;
 private String airportName;
 private String cityName;
 private String cityNameEN;
 private String cityNamePY;
 private String cityNameJP;
 private String cityCode;
 private int weightFlag;
 private float hotFlag;
 private String firstLetter;
 
 public InlandFlightCity(){
  
 }
 
 /**
  * Sets only the four name forms and the city code; airportCode, airportName and firstLetter stay
  * null and weightFlag and hotFlag stay zero until their setters run.
  */
 public InlandFlightCity(String cityName,String cityNameEN,String cityNamePY,
   String cityNameJP,String cityCode){
  this.cityName = cityName;
  this.cityNameEN = cityNameEN;
  this.cityNamePY = cityNamePY;
  this.cityNameJP = cityNameJP;
  this.cityCode = cityCode;
 }

 public String getAirportCode() {
  return airportCode;
 }

 public void setAirportCode(String airportCode) {
  this.airportCode = airportCode;
 }

 /**
  * This getter and setCityAirportName below read and write the airportName field under a different
  * name.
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

 public String getFirstLetter() {
  return firstLetter;
 }

 public void setFirstLetter(String firstLetter) {
  this.firstLetter = firstLetter;
 }
 
 /**
  * Fixed so that Java serialization does not compute a new id when the class changes.
  */
 private static final long serialVersionUID = -4701783037691633653L;
}
