/*
 * Plain holder for one row of the contacts table; ContactDatabase fills the fields through the
 * setters and reads _name and _image directly.
 */
package com.mineto.data;

public class Contact {
  
  int _id;
  String _name;
  byte[] _image;
  
  // Empty constructor
  public Contact(){
     
  }
  // constructor
  public Contact(String name, byte[] image){
    this._name = name;
    this._image = image;
  }
  
  public void setId(int id){
    this._id = id;
  }
  
  public void setName(String name){
    this._name = name;
  }
  
  public void setImage(byte[] image){
    this._image = image;
  }
  
  public byte[] getData(){
    return this._image;
  }
}
