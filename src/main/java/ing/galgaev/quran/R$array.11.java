/*
 * Holds a flat set of public static int fields that other code reads and writes by name. The class
 * has no methods and no initializers, so it carries no logic of its own. Every field starts at 0
 * and keeps that value until some other code assigns it. Because none is final, an assignment made
 * anywhere is seen by every reader of the same loaded class. Most fields fall into groups that
 * share a prefix and differ only by a trailing number, but the number is just part of each name,
 * not an index into any array.
 */
package ing.galgaev.quran;

/**
 * Being abstract, the class cannot be created with new, though a subclass still could be. None of
 * its members needs an instance, since every field is static and is reached through the class
 * name.
 */
public abstract class R$array {

    /**
     * Shares its prefix with the next field, but the two are independent ints. Assigning one
     * leaves the other unchanged, still at 0 if nothing has set it.
     */
    public static int Synchron_Audio_list_title;

    /**
     * Not final, like every field in the class, so any code that can see the class can overwrite
     * this value, and later readers get only the most recent assignment.
     */
    public static int Synchron_Audio_list_value;

    /**
     * Stands alone outside the numbered groups below and, like them, reads as 0 until something
     * assigns it.
     */
    public static int Suri_names_arab;


    /**
     * Starts the first numbered group. Code that picks one member from a computed number must map
     * that number to a field name itself, for example with a switch over the names or with
     * reflection such as R$array.class.getField(prefix + n). getField throws NoSuchFieldException
     * for any name not declared here.
     */
    public static int abdurrashid_sufi1;


    public static int abdurrashid_sufi2;


    public static int abdurrashid_sufi3;


    public static int abdurrashid_sufi4;


    public static int abdurrashid_sufi5;


    public static int abdurrashid_sufi6;


    public static int abdurrashid_sufi7;


    public static int abdurrashid_sufi8;


    public static int abdurrashid_sufi9;


    public static int abdurrashid_sufi10;


    public static int abdurrashid_sufi12;


    public static int abdurrashid_sufi13;


    public static int abdurrashid_sufi14;


    public static int abdurrashid_sufi15;


    public static int abdurrashid_sufi16;


    public static int abdurrashid_sufi17;


    public static int abdurrashid_sufi18;


    public static int abdurrashid_sufi19;


    public static int abdurrashid_sufi20;


    public static int abdurrashid_sufi21;


    public static int abdurrashid_sufi22;


    public static int abdurrashid_sufi23;


    public static int abdurrashid_sufi24;


    public static int abdurrashid_sufi25;


    public static int abdurrashid_sufi26;


    public static int abdurrashid_sufi27;


    public static int abdurrashid_sufi28;


    public static int abdurrashid_sufi29;


    public static int abdurrashid_sufi30;


    public static int abdurrashid_sufi31;


    public static int abdurrashid_sufi32;


    public static int abdurrashid_sufi33;


    public static int abdurrashid_sufi34;


    public static int abdurrashid_sufi35;


    public static int abdurrashid_sufi36;


    public static int abdurrashid_sufi37;


    public static int abdurrashid_sufi38;


    public static int abdurrashid_sufi39;


    public static int abdurrashid_sufi40;


    public static int abdurrashid_sufi41;


    public static int abdurrashid_sufi42;


    public static int abdurrashid_sufi43;


    public static int abdurrashid_sufi44;


    public static int abdurrashid_sufi45;


    public static int abdurrashid_sufi46;


    public static int abdurrashid_sufi47;


    public static int abdurrashid_sufi48;


    public static int abdurrashid_sufi49;


    public static int abdurrashid_sufi50;


    public static int abdurrashid_sufi51;


    public static int abdurrashid_sufi52;


    public static int abdurrashid_sufi53;


    public static int abdurrashid_sufi54;


    public static int abdurrashid_sufi55;


    public static int abdurrashid_sufi56;


    public static int abdurrashid_sufi57;


    public static int abdurrashid_sufi58;


    public static int abdurrashid_sufi59;


    public static int abdurrashid_sufi60;


    public static int abdurrashid_sufi61;


    public static int abdurrashid_sufi62;


    public static int abdurrashid_sufi63;


    public static int abdurrashid_sufi64;


    public static int abdurrashid_sufi65;


    public static int abdurrashid_sufi66;


    public static int abdurrashid_sufi67;


    public static int abdurrashid_sufi68;


    public static int abdurrashid_sufi69;


    public static int abdurrashid_sufi70;


    public static int abdurrashid_sufi71;


    public static int abdurrashid_sufi72;


    public static int abdurrashid_sufi73;


    public static int abdurrashid_sufi74;


    public static int abdurrashid_sufi75;


    public static int abdurrashid_sufi76;


    public static int abdurrashid_sufi77;


    public static int abdurrashid_sufi78;


    public static int abdurrashid_sufi79;


    public static int abdurrashid_sufi80;


    public static int abdurrashid_sufi81;


    public static int abdurrashid_sufi82;


    public static int abdurrashid_sufi83;


    public static int abdurrashid_sufi84;


    public static int abdurrashid_sufi85;


    public static int abdurrashid_sufi86;


    public static int abdurrashid_sufi87;


    public static int abdurrashid_sufi88;


    public static int abdurrashid_sufi89;


    public static int abdurrashid_sufi90;


    public static int abdurrashid_sufi91;


    public static int abdurrashid_sufi92;


    public static int abdurrashid_sufi93;


    public static int abdurrashid_sufi94;


    public static int abdurrashid_sufi95;


    public static int abdurrashid_sufi96;


    public static int abdurrashid_sufi97;


    public static int abdurrashid_sufi98;


    public static int abdurrashid_sufi99;


    public static int abdurrashid_sufi100;


    public static int abdurrashid_sufi101;


    public static int abdurrashid_sufi102;


    public static int abdurrashid_sufi103;


    public static int abdurrashid_sufi104;


    public static int abdurrashid_sufi105;


    public static int abdurrashid_sufi106;


    public static int abdurrashid_sufi107;


    public static int abdurrashid_sufi108;


    public static int abdurrashid_sufi109;


    public static int abdurrashid_sufi110;


    public static int abdurrashid_sufi111;


    public static int abdurrashid_sufi112;


    public static int abdurrashid_sufi113;


    /**
     * Highest suffix in the first group; no field with this prefix uses a larger number.
     */
    public static int abdurrashid_sufi114;


    /**
     * Starts the second group, which declares every suffix from 1 to 114 once and in ascending
     * order. Its member count, 114, therefore equals its highest suffix, and a reflective lookup
     * for any n in that range finds a field.
     */
    public static int abdurrasheed_soofee_qiraa_khalaf1;


    public static int abdurrasheed_soofee_qiraa_khalaf2;


    public static int abdurrasheed_soofee_qiraa_khalaf3;


    public static int abdurrasheed_soofee_qiraa_khalaf4;


    public static int abdurrasheed_soofee_qiraa_khalaf5;


    public static int abdurrasheed_soofee_qiraa_khalaf6;


    public static int abdurrasheed_soofee_qiraa_khalaf7;


    public static int abdurrasheed_soofee_qiraa_khalaf8;


    public static int abdurrasheed_soofee_qiraa_khalaf9;


    public static int abdurrasheed_soofee_qiraa_khalaf10;


    public static int abdurrasheed_soofee_qiraa_khalaf11;


    public static int abdurrasheed_soofee_qiraa_khalaf12;


    public static int abdurrasheed_soofee_qiraa_khalaf13;


    public static int abdurrasheed_soofee_qiraa_khalaf14;


    public static int abdurrasheed_soofee_qiraa_khalaf15;


    public static int abdurrasheed_soofee_qiraa_khalaf16;


    public static int abdurrasheed_soofee_qiraa_khalaf17;


    public static int abdurrasheed_soofee_qiraa_khalaf18;


    public static int abdurrasheed_soofee_qiraa_khalaf19;


    public static int abdurrasheed_soofee_qiraa_khalaf20;


    public static int abdurrasheed_soofee_qiraa_khalaf21;


    public static int abdurrasheed_soofee_qiraa_khalaf22;


    public static int abdurrasheed_soofee_qiraa_khalaf23;


    public static int abdurrasheed_soofee_qiraa_khalaf24;


    public static int abdurrasheed_soofee_qiraa_khalaf25;


    public static int abdurrasheed_soofee_qiraa_khalaf26;


    public static int abdurrasheed_soofee_qiraa_khalaf27;


    public static int abdurrasheed_soofee_qiraa_khalaf28;


    public static int abdurrasheed_soofee_qiraa_khalaf29;


    public static int abdurrasheed_soofee_qiraa_khalaf30;


    public static int abdurrasheed_soofee_qiraa_khalaf31;


    public static int abdurrasheed_soofee_qiraa_khalaf32;


    public static int abdurrasheed_soofee_qiraa_khalaf33;


    public static int abdurrasheed_soofee_qiraa_khalaf34;


    public static int abdurrasheed_soofee_qiraa_khalaf35;


    public static int abdurrasheed_soofee_qiraa_khalaf36;


    public static int abdurrasheed_soofee_qiraa_khalaf37;


    public static int abdurrasheed_soofee_qiraa_khalaf38;


    public static int abdurrasheed_soofee_qiraa_khalaf39;


    public static int abdurrasheed_soofee_qiraa_khalaf40;


    public static int abdurrasheed_soofee_qiraa_khalaf41;


    public static int abdurrasheed_soofee_qiraa_khalaf42;


    public static int abdurrasheed_soofee_qiraa_khalaf43;


    public static int abdurrasheed_soofee_qiraa_khalaf44;


    public static int abdurrasheed_soofee_qiraa_khalaf45;


    public static int abdurrasheed_soofee_qiraa_khalaf46;


    public static int abdurrasheed_soofee_qiraa_khalaf47;


    public static int abdurrasheed_soofee_qiraa_khalaf48;


    public static int abdurrasheed_soofee_qiraa_khalaf49;


    public static int abdurrasheed_soofee_qiraa_khalaf50;


    public static int abdurrasheed_soofee_qiraa_khalaf51;


    public static int abdurrasheed_soofee_qiraa_khalaf52;


    public static int abdurrasheed_soofee_qiraa_khalaf53;


    public static int abdurrasheed_soofee_qiraa_khalaf54;


    public static int abdurrasheed_soofee_qiraa_khalaf55;


    public static int abdurrasheed_soofee_qiraa_khalaf56;


    public static int abdurrasheed_soofee_qiraa_khalaf57;


    public static int abdurrasheed_soofee_qiraa_khalaf58;


    public static int abdurrasheed_soofee_qiraa_khalaf59;


    public static int abdurrasheed_soofee_qiraa_khalaf60;


    public static int abdurrasheed_soofee_qiraa_khalaf61;


    public static int abdurrasheed_soofee_qiraa_khalaf62;


    public static int abdurrasheed_soofee_qiraa_khalaf63;


    public static int abdurrasheed_soofee_qiraa_khalaf64;


    public static int abdurrasheed_soofee_qiraa_khalaf65;


    public static int abdurrasheed_soofee_qiraa_khalaf66;


    public static int abdurrasheed_soofee_qiraa_khalaf67;


    public static int abdurrasheed_soofee_qiraa_khalaf68;


    public static int abdurrasheed_soofee_qiraa_khalaf69;


    public static int abdurrasheed_soofee_qiraa_khalaf70;


    public static int abdurrasheed_soofee_qiraa_khalaf71;


    public static int abdurrasheed_soofee_qiraa_khalaf72;


    public static int abdurrasheed_soofee_qiraa_khalaf73;


    public static int abdurrasheed_soofee_qiraa_khalaf74;


    public static int abdurrasheed_soofee_qiraa_khalaf75;


    public static int abdurrasheed_soofee_qiraa_khalaf76;


    public static int abdurrasheed_soofee_qiraa_khalaf77;


    public static int abdurrasheed_soofee_qiraa_khalaf78;


    public static int abdurrasheed_soofee_qiraa_khalaf79;


    public static int abdurrasheed_soofee_qiraa_khalaf80;


    public static int abdurrasheed_soofee_qiraa_khalaf81;


    public static int abdurrasheed_soofee_qiraa_khalaf82;


    public static int abdurrasheed_soofee_qiraa_khalaf83;


    public static int abdurrasheed_soofee_qiraa_khalaf84;


    public static int abdurrasheed_soofee_qiraa_khalaf85;


    public static int abdurrasheed_soofee_qiraa_khalaf86;


    public static int abdurrasheed_soofee_qiraa_khalaf87;


    public static int abdurrasheed_soofee_qiraa_khalaf88;


    public static int abdurrasheed_soofee_qiraa_khalaf89;


    public static int abdurrasheed_soofee_qiraa_khalaf90;


    public static int abdurrasheed_soofee_qiraa_khalaf91;


    public static int abdurrasheed_soofee_qiraa_khalaf92;


    public static int abdurrasheed_soofee_qiraa_khalaf93;


    public static int abdurrasheed_soofee_qiraa_khalaf94;


    public static int abdurrasheed_soofee_qiraa_khalaf95;


    public static int abdurrasheed_soofee_qiraa_khalaf96;


    public static int abdurrasheed_soofee_qiraa_khalaf97;


    public static int abdurrasheed_soofee_qiraa_khalaf98;


    public static int abdurrasheed_soofee_qiraa_khalaf99;


    public static int abdurrasheed_soofee_qiraa_khalaf100;


    public static int abdurrasheed_soofee_qiraa_khalaf101;


    public static int abdurrasheed_soofee_qiraa_khalaf102;


    public static int abdurrasheed_soofee_qiraa_khalaf103;


    public static int abdurrasheed_soofee_qiraa_khalaf104;


    public static int abdurrasheed_soofee_qiraa_khalaf105;


    public static int abdurrasheed_soofee_qiraa_khalaf106;


    public static int abdurrasheed_soofee_qiraa_khalaf107;


    public static int abdurrasheed_soofee_qiraa_khalaf108;


    public static int abdurrasheed_soofee_qiraa_khalaf109;


    public static int abdurrasheed_soofee_qiraa_khalaf110;


    public static int abdurrasheed_soofee_qiraa_khalaf111;


    public static int abdurrasheed_soofee_qiraa_khalaf112;


    public static int abdurrasheed_soofee_qiraa_khalaf113;


    public static int abdurrasheed_soofee_qiraa_khalaf114;


    /**
     * Starts the third group at suffix 20 rather than 1. Suffixes 20 through 99 follow in order,
     * which is 80 fields, and the single-digit suffixes come later in the declarations.
     */
    public static int SuraUthmaniTjvd20;


    public static int SuraUthmaniTjvd21;


    public static int SuraUthmaniTjvd22;


    public static int SuraUthmaniTjvd23;


    public static int SuraUthmaniTjvd24;


    public static int SuraUthmaniTjvd25;


    public static int SuraUthmaniTjvd26;


    public static int SuraUthmaniTjvd27;


    public static int SuraUthmaniTjvd28;


    public static int SuraUthmaniTjvd29;


    public static int SuraUthmaniTjvd30;


    public static int SuraUthmaniTjvd31;


    public static int SuraUthmaniTjvd32;


    public static int SuraUthmaniTjvd33;


    public static int SuraUthmaniTjvd34;


    public static int SuraUthmaniTjvd35;


    public static int SuraUthmaniTjvd36;


    public static int SuraUthmaniTjvd37;


    public static int SuraUthmaniTjvd38;


    public static int SuraUthmaniTjvd39;


    public static int SuraUthmaniTjvd40;


    public static int SuraUthmaniTjvd41;


    public static int SuraUthmaniTjvd42;


    public static int SuraUthmaniTjvd43;


    public static int SuraUthmaniTjvd44;


    public static int SuraUthmaniTjvd45;


    public static int SuraUthmaniTjvd46;


    public static int SuraUthmaniTjvd47;


    public static int SuraUthmaniTjvd48;


    public static int SuraUthmaniTjvd49;


    public static int SuraUthmaniTjvd50;


    public static int SuraUthmaniTjvd51;


    public static int SuraUthmaniTjvd52;


    public static int SuraUthmaniTjvd53;


    public static int SuraUthmaniTjvd54;


    public static int SuraUthmaniTjvd55;


    public static int SuraUthmaniTjvd56;


    public static int SuraUthmaniTjvd57;


    public static int SuraUthmaniTjvd58;


    public static int SuraUthmaniTjvd59;


    public static int SuraUthmaniTjvd60;


    public static int SuraUthmaniTjvd61;


    public static int SuraUthmaniTjvd62;


    public static int SuraUthmaniTjvd63;


    public static int SuraUthmaniTjvd64;


    public static int SuraUthmaniTjvd65;


    public static int SuraUthmaniTjvd66;


    public static int SuraUthmaniTjvd67;


    public static int SuraUthmaniTjvd68;


    public static int SuraUthmaniTjvd69;


    public static int SuraUthmaniTjvd70;


    public static int SuraUthmaniTjvd71;


    public static int SuraUthmaniTjvd72;


    public static int SuraUthmaniTjvd73;


    public static int SuraUthmaniTjvd74;


    public static int SuraUthmaniTjvd75;


    public static int SuraUthmaniTjvd76;


    public static int SuraUthmaniTjvd77;


    public static int SuraUthmaniTjvd78;


    public static int SuraUthmaniTjvd79;


    public static int SuraUthmaniTjvd80;


    public static int SuraUthmaniTjvd81;


    public static int SuraUthmaniTjvd82;


    public static int SuraUthmaniTjvd83;


    public static int SuraUthmaniTjvd84;


    public static int SuraUthmaniTjvd85;


    public static int SuraUthmaniTjvd86;


    public static int SuraUthmaniTjvd87;


    public static int SuraUthmaniTjvd88;


    public static int SuraUthmaniTjvd89;


    public static int SuraUthmaniTjvd90;


    public static int SuraUthmaniTjvd91;


    public static int SuraUthmaniTjvd92;


    public static int SuraUthmaniTjvd93;


    public static int SuraUthmaniTjvd94;


    public static int SuraUthmaniTjvd95;


    public static int SuraUthmaniTjvd96;


    public static int SuraUthmaniTjvd97;


    public static int SuraUthmaniTjvd98;


    public static int SuraUthmaniTjvd99;


    /**
     * Continues the same prefix with suffixes 3 through 9 after the run that ended at 99. No field
     * has an initializer, so placing these after the larger numbers changes no value and no lookup
     * by name.
     */
    public static int SuraUthmaniTjvd3;


    public static int SuraUthmaniTjvd4;


    public static int SuraUthmaniTjvd5;


    public static int SuraUthmaniTjvd6;


    public static int SuraUthmaniTjvd7;


    public static int SuraUthmaniTjvd8;


    public static int SuraUthmaniTjvd9;


    /**
     * Starts the fourth group, which, like the second, declares each suffix from 1 to 114 in
     * ascending order: 114 fields, with the last suffix equal to the count.
     */
    public static int ahmad_al_haddad1;


    public static int ahmad_al_haddad2;


    public static int ahmad_al_haddad3;


    public static int ahmad_al_haddad4;


    public static int ahmad_al_haddad5;


    public static int ahmad_al_haddad6;


    public static int ahmad_al_haddad7;


    public static int ahmad_al_haddad8;


    public static int ahmad_al_haddad9;


    public static int ahmad_al_haddad10;


    public static int ahmad_al_haddad11;


    public static int ahmad_al_haddad12;


    public static int ahmad_al_haddad13;


    public static int ahmad_al_haddad14;


    public static int ahmad_al_haddad15;


    public static int ahmad_al_haddad16;


    public static int ahmad_al_haddad17;


    public static int ahmad_al_haddad18;


    public static int ahmad_al_haddad19;


    public static int ahmad_al_haddad20;


    public static int ahmad_al_haddad21;


    public static int ahmad_al_haddad22;


    public static int ahmad_al_haddad23;


    public static int ahmad_al_haddad24;


    public static int ahmad_al_haddad25;


    public static int ahmad_al_haddad26;


    public static int ahmad_al_haddad27;


    public static int ahmad_al_haddad28;


    public static int ahmad_al_haddad29;


    public static int ahmad_al_haddad30;


    public static int ahmad_al_haddad31;


    public static int ahmad_al_haddad32;


    public static int ahmad_al_haddad33;


    public static int ahmad_al_haddad34;


    public static int ahmad_al_haddad35;


    public static int ahmad_al_haddad36;


    public static int ahmad_al_haddad37;


    public static int ahmad_al_haddad38;


    public static int ahmad_al_haddad39;


    public static int ahmad_al_haddad40;


    public static int ahmad_al_haddad41;


    public static int ahmad_al_haddad42;


    public static int ahmad_al_haddad43;


    public static int ahmad_al_haddad44;


    public static int ahmad_al_haddad45;


    public static int ahmad_al_haddad46;


    public static int ahmad_al_haddad47;


    public static int ahmad_al_haddad48;


    public static int ahmad_al_haddad49;


    public static int ahmad_al_haddad50;


    public static int ahmad_al_haddad51;


    public static int ahmad_al_haddad52;


    public static int ahmad_al_haddad53;


    public static int ahmad_al_haddad54;


    public static int ahmad_al_haddad55;


    public static int ahmad_al_haddad56;


    public static int ahmad_al_haddad57;


    public static int ahmad_al_haddad58;


    public static int ahmad_al_haddad59;


    public static int ahmad_al_haddad60;


    public static int ahmad_al_haddad61;


    public static int ahmad_al_haddad62;


    public static int ahmad_al_haddad63;


    public static int ahmad_al_haddad64;


    public static int ahmad_al_haddad65;


    public static int ahmad_al_haddad66;


    public static int ahmad_al_haddad67;


    public static int ahmad_al_haddad68;


    public static int ahmad_al_haddad69;


    public static int ahmad_al_haddad70;


    public static int ahmad_al_haddad71;


    public static int ahmad_al_haddad72;


    public static int ahmad_al_haddad73;


    public static int ahmad_al_haddad74;


    public static int ahmad_al_haddad75;


    public static int ahmad_al_haddad76;


    public static int ahmad_al_haddad77;


    public static int ahmad_al_haddad78;


    public static int ahmad_al_haddad79;


    public static int ahmad_al_haddad80;


    public static int ahmad_al_haddad81;


    public static int ahmad_al_haddad82;


    public static int ahmad_al_haddad83;


    public static int ahmad_al_haddad84;


    public static int ahmad_al_haddad85;


    public static int ahmad_al_haddad86;


    public static int ahmad_al_haddad87;


    public static int ahmad_al_haddad88;


    public static int ahmad_al_haddad89;


    public static int ahmad_al_haddad90;


    public static int ahmad_al_haddad91;


    public static int ahmad_al_haddad92;


    public static int ahmad_al_haddad93;


    public static int ahmad_al_haddad94;


    public static int ahmad_al_haddad95;


    public static int ahmad_al_haddad96;


    public static int ahmad_al_haddad97;


    public static int ahmad_al_haddad98;


    public static int ahmad_al_haddad99;


    public static int ahmad_al_haddad100;


    public static int ahmad_al_haddad101;


    public static int ahmad_al_haddad102;


    public static int ahmad_al_haddad103;


    public static int ahmad_al_haddad104;


    public static int ahmad_al_haddad105;


    public static int ahmad_al_haddad106;


    public static int ahmad_al_haddad107;


    public static int ahmad_al_haddad108;


    public static int ahmad_al_haddad109;


    public static int ahmad_al_haddad110;


    public static int ahmad_al_haddad111;


    public static int ahmad_al_haddad112;


    public static int ahmad_al_haddad113;


    public static int ahmad_al_haddad114;


    /**
     * Starts the last group, whose suffixes are not contiguous: after 1 come 10 to 14, and then
     * 100 to 114. A name built under this prefix from any other number, such as 2 or 50, matches
     * no field.
     */
    public static int ahmad_at_tarabulusi1;


    public static int ahmad_at_tarabulusi10;


    public static int ahmad_at_tarabulusi11;


    public static int ahmad_at_tarabulusi12;


    public static int ahmad_at_tarabulusi13;


    public static int ahmad_at_tarabulusi14;


    /**
     * Jumps from suffix 14 to 100; the declarations hold no field with this prefix for any number
     * in between.
     */
    public static int ahmad_at_tarabulusi100;


    public static int ahmad_at_tarabulusi101;


    public static int ahmad_at_tarabulusi102;


    public static int ahmad_at_tarabulusi103;


    public static int ahmad_at_tarabulusi104;


    public static int ahmad_at_tarabulusi105;


    public static int ahmad_at_tarabulusi106;


    public static int ahmad_at_tarabulusi107;


    public static int ahmad_at_tarabulusi108;


    public static int ahmad_at_tarabulusi109;


    public static int ahmad_at_tarabulusi110;


    public static int ahmad_at_tarabulusi111;


    public static int ahmad_at_tarabulusi112;


    public static int ahmad_at_tarabulusi113;


    /**
     * Last field of the class. Its suffix, 114, is the top value in every group except the third,
     * which stops at 99.
     */
    public static int ahmad_at_tarabulusi114;
}
