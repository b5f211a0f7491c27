/*
 * Small working replacement of the Firebase Realtime Database, with only the members this app
 * calls. The database's contents are the JSON object held in the file that the system property
 * "firebase.database.file" names; a listener gets a child's value as it stands in that file.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    /** The system property naming the JSON file that holds the database's contents. */
    public static final String FILE_PROPERTY = "firebase.database.file";

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(null);
    }
}
