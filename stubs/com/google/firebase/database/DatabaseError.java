/*
 * Part of the small working replacement of the Firebase Realtime Database (see FirebaseDatabase):
 * handed to onCancelled when the contents can't be read.
 */
package com.google.firebase.database;

public class DatabaseError {
}
