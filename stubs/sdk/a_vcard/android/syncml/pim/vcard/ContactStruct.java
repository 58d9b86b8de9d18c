/*
 * Stand-in for a_vcard's ContactStruct (one contact parsed from a vCard). The app only creates
 * one and never uses it, so it holds nothing.
 */
package a_vcard.android.syncml.pim.vcard;

public class ContactStruct {

    public ContactStruct() {
    }
}
