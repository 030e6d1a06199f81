/*
 * Declares the contact-record operations the app needs: add one, remove one by Id, and list those
 * of a group.
 */
package com.dordetro.db.helper;

import com.dordetro.db.bean.Contact;

import java.util.List;

/**
 * Room data access for contactList, implemented by ContactDaoImpl.
 */
public interface ContactDao {
  Long insert(Contact contact);

  /**
   * Deletes the contact whose Id is the argument and returns the number of rows removed.
   */
  int deleteById(int id);

  List<Contact> getByGroupId(int groupId);
}
