/* Stand-in for Firebase Storage (not served here): uploads go to the backend stand-in's /storage/ store, named by the
 * welmelix.backend setting. */
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference(String location) {
        return new StorageReference(location);
    }
}
