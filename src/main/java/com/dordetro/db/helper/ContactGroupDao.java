/*
 * Declares the group operations: list all, insert, update, and delete by id.
 */
package com.dordetro.db.helper;

import com.dordetro.db.bean.ContactGroup;

import java.util.List;

public interface ContactGroupDao {
  List<ContactGroup> getAll();

  Long insert(ContactGroup item);

  int update(ContactGroup item);

  int deleteById(int id);
}
