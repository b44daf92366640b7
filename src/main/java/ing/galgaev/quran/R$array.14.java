/*
 * Declares a flat set of public static int fields, grouped by name, that other code reads by
 * qualified name such as R$array.kulime1. The class has no methods, so nothing here computes,
 * checks or links a value. No field has an initializer or is final, so each reads as the int
 * default 0 until code elsewhere assigns it, and any class in the program may overwrite it at any
 * time. Because these are not compile-time constants, a reader sees the current value at run time
 * rather than a copy baked into its own class, and none of them can serve as a case label in a
 * switch.
 */
package ing.galgaev.quran;

// Static int constants used as array resource identifiers.
public abstract class R$array {
	/**
	 * Starts the main_sira group: one _chap field, then _cont fields numbered 1 through 9 with no
	 * gaps. A loop that forms the suffix from an index from 1 to 9 would find a declared field for
	 * each value.
	 */
	public static int main_sira_chap;
	
	public static int main_sira_cont1;
	
	public static int main_sira_cont2;
	
	public static int main_sira_cont3;
	
	public static int main_sira_cont4;
	
	public static int main_sira_cont5;

	public static int main_sira_cont6;

	public static int main_sira_cont7;

	public static int main_sira_cont8;

	public static int main_sira_cont9;

	/**
	 * The opengrud group has the same shape as main_sira but only five _cont fields, numbered 1 to
	 * 5. A change to one group's count does not carry over to the other, so each range must be
	 * kept in step with its own users.
	 */
	public static int opengrud_chap;
	public static int opengrud_cont1;
	public static int opengrud_cont2;
	public static int opengrud_cont3;
	public static int opengrud_cont4;
	public static int opengrud_cont5;

	/**
	 * In the osnoveri group, names nest from part to chap to theme, each level adding one
	 * underscore segment. Most entries come with a companion of the same stem ending in two
	 * underscores and files, declared on the next line. The two are independent fields, so
	 * assigning one leaves its companion untouched.
	 */
	public static int osnoveri_part1;
	public static int osnoveri_part1__files;

	/**
	 * Chapter-level pair for part1; its themes follow, with theme numbers starting again at 1
	 * inside each chap.
	 */
	public static int osnoveri_part1_chap1;
	public static int osnoveri_part1_chap1__files;
	
	
	/**
	 * Themes 1 to 3 of part1 chap1, each followed at once by its __files companion.
	 */
	public static int osnoveri_part1_chap1_theme1;
	public static int osnoveri_part1_chap1_theme1__files;
	public static int osnoveri_part1_chap1_theme2;
	public static int osnoveri_part1_chap1_theme2__files;
	public static int osnoveri_part1_chap1_theme3;
	public static int osnoveri_part1_chap1_theme3__files;
	
	/**
	 * Part1 chap2 has five themes, numbered 1 to 5 without gaps, each paired with a __files field.
	 */
	public static int osnoveri_part1_chap2;
	public static int osnoveri_part1_chap2__files;
	public static int osnoveri_part1_chap2_theme1;
	public static int osnoveri_part1_chap2_theme1__files;
	public static int osnoveri_part1_chap2_theme2;
	public static int osnoveri_part1_chap2_theme2__files;
	public static int osnoveri_part1_chap2_theme3;
	public static int osnoveri_part1_chap2_theme3__files;
	public static int osnoveri_part1_chap2_theme4;
	public static int osnoveri_part1_chap2_theme4__files;
	public static int osnoveri_part1_chap2_theme5;
	public static int osnoveri_part1_chap2_theme5__files;
	
	public static int osnoveri_part1_chap3;
	public static int osnoveri_part1_chap3__files;
	/**
	 * The _entry field sits beside the numbered themes rather than among them. A loop over theme
	 * numbers does not reach it, so code that needs it must name it directly.
	 */
	public static int osnoveri_part1_chap3_entry;
	public static int osnoveri_part1_chap3_entry__files;
	public static int osnoveri_part1_chap3_theme1;
	public static int osnoveri_part1_chap3_theme1__files;
	public static int osnoveri_part1_chap3_theme2;
	public static int osnoveri_part1_chap3_theme2__files;
	public static int osnoveri_part1_chap3_theme3;
	public static int osnoveri_part1_chap3_theme3__files;
		
	/**
	 * Part2 repeats the part, chap, theme layout of part1, with its own counts for each chap.
	 */
	public static int osnoveri_part2;
	public static int osnoveri_part2__files;
	
	public static int osnoveri_part2_chap1;
	public static int osnoveri_part2_chap1__files;

	public static int osnoveri_part2_chap1_theme1;
	public static int osnoveri_part2_chap1_theme1__files;
	public static int osnoveri_part2_chap1_theme2;
	public static int osnoveri_part2_chap1_theme2__files;
	public static int osnoveri_part2_chap1_theme3;
	public static int osnoveri_part2_chap1_theme3__files;
	
	public static int osnoveri_part2_chap2;
	public static int osnoveri_part2_chap2__files;
	/**
	 * Like part1 chap3, part2 chap2 carries an _entry pair alongside its numbered themes.
	 */
	public static int osnoveri_part2_chap2_entry;
	public static int osnoveri_part2_chap2_entry__files;
	
	public static int osnoveri_part2_chap2_theme1;
	public static int osnoveri_part2_chap2_theme1__files;
	public static int osnoveri_part2_chap2_theme2;
	public static int osnoveri_part2_chap2_theme2__files;
	public static int osnoveri_part2_chap2_theme3;
	public static int osnoveri_part2_chap2_theme3__files;
	public static int osnoveri_part2_chap2_theme4;
	public static int osnoveri_part2_chap2_theme4__files;
	public static int osnoveri_part2_chap2_theme5;
	
	/**
	 * Part2 chap3 holds the most themes of any chap here, numbered 1 through 11, each paired with
	 * a __files field.
	 */
	public static int osnoveri_part2_chap3;
	public static int osnoveri_part2_chap3__files;
	public static int osnoveri_part2_chap3_theme1;
	public static int osnoveri_part2_chap3_theme1__files;
	public static int osnoveri_part2_chap3_theme2;
	public static int osnoveri_part2_chap3_theme2__files;
	public static int osnoveri_part2_chap3_theme3;
	public static int osnoveri_part2_chap3_theme3__files;
	public static int osnoveri_part2_chap3_theme4;
	public static int osnoveri_part2_chap3_theme4__files;
	public static int osnoveri_part2_chap3_theme5;
	public static int osnoveri_part2_chap3_theme5__files;
	public static int osnoveri_part2_chap3_theme6;
	public static int osnoveri_part2_chap3_theme6__files;
	
	/**
	 * The names theme6_1 to theme6_3 add a fourth level beneath theme6. Nothing links them to
	 * theme6 beyond the shared prefix, so assigning theme6 does not affect them, and a name built
	 * from theme6 plus a suffix must include the extra underscore.
	 */
	public static int osnoveri_part2_chap3_theme6_1;
	public static int osnoveri_part2_chap3_theme6_1__files;
	public static int osnoveri_part2_chap3_theme6_2;
	public static int osnoveri_part2_chap3_theme6_2__files;
	public static int osnoveri_part2_chap3_theme6_3;
	public static int osnoveri_part2_chap3_theme6_3__files;
	
	/**
	 * Numbering resumes at theme7 after the nested theme6 entries. Themes 7 to 11 follow, each
	 * with a __files companion.
	 */
	public static int osnoveri_part2_chap3_theme7;
	public static int osnoveri_part2_chap3_theme7__files;
	
	public static int osnoveri_part2_chap3_theme8;
	public static int osnoveri_part2_chap3_theme8__files;
	
	public static int osnoveri_part2_chap3_theme9;
	public static int osnoveri_part2_chap3_theme9__files;
	
	public static int osnoveri_part2_chap3_theme10;
	public static int osnoveri_part2_chap3_theme10__files;
	
	public static int osnoveri_part2_chap3_theme11;
	public static int osnoveri_part2_chap3_theme11__files;
	
	/**
	 * Part2 chap4 has three paired themes and chap5 below it has two. Each chap keeps its own
	 * count.
	 */
	public static int osnoveri_part2_chap4;
	public static int osnoveri_part2_chap4__files;
	public static int osnoveri_part2_chap4_theme1;
	public static int osnoveri_part2_chap4_theme1__files;
	public static int osnoveri_part2_chap4_theme2;
	public static int osnoveri_part2_chap4_theme2__files;
	public static int osnoveri_part2_chap4_theme3;
	public static int osnoveri_part2_chap4_theme3__files;
	
	public static int osnoveri_part2_chap5;
	public static int osnoveri_part2_chap5__files;
	public static int osnoveri_part2_chap5_theme1;
	public static int osnoveri_part2_chap5_theme1__files;
	public static int osnoveri_part2_chap5_theme2;
	public static int osnoveri_part2_chap5_theme2__files;
	
	
	/**
	 * Part3 follows the same nesting, with the chap count and the theme counts set per chap.
	 */
	public static int osnoveri_part3;
	public static int osnoveri_part3__files;
	
	public static int osnoveri_part3_chap1;
	public static int osnoveri_part3_chap1__files;

	public static int osnoveri_part3_chap1_theme1;
	public static int osnoveri_part3_chap1_theme1__files;
	public static int osnoveri_part3_chap1_theme2;
	public static int osnoveri_part3_chap1_theme2__files;
	public static int osnoveri_part3_chap1_theme3;
	public static int osnoveri_part3_chap1_theme3__files;
	public static int osnoveri_part3_chap1_theme4;
	public static int osnoveri_part3_chap1_theme4__files;

	/**
	 * Part3 chap2 declares only its chapter-level pair, with no theme fields under it.
	 */
	public static int osnoveri_part3_chap2;
	public static int osnoveri_part3_chap2__files;

	public static int osnoveri_part3_chap3;
	public static int osnoveri_part3_chap3__files;
	
	/**
	 * Themes 1 to 5 of part3 chap3, each paired with its __files field.
	 */
	public static int osnoveri_part3_chap3_theme1;
	public static int osnoveri_part3_chap3_theme1__files;
	public static int osnoveri_part3_chap3_theme2;
	public static int osnoveri_part3_chap3_theme2__files;
	public static int osnoveri_part3_chap3_theme3;
	public static int osnoveri_part3_chap3_theme3__files;
	public static int osnoveri_part3_chap3_theme4;
	public static int osnoveri_part3_chap3_theme4__files;
	public static int osnoveri_part3_chap3_theme5;
	public static int osnoveri_part3_chap3_theme5__files;
	
	public static int osnoveri_part3_chap4;
	public static int osnoveri_part3_chap5;
	public static int osnoveri_part3_chap5__files;
	public static int osnoveri_part3_chap5_theme1;
	
	/**
	 * These osnoveri names carry no part segment and sit beside the part hierarchy rather than
	 * inside it.
	 */
	public static int osnoveri_attachment;
	public static int osnoveri_chapt;
	public static int osnoveri_entry;
	public static int osnoveri_entry__files;
	
	/**
	 * The kulime group runs from 1 to 114 with no gaps, declared in ascending order ten to a
	 * block. An index outside 1 to 114 matches no field.
	 */
	public static int kulime1;
	public static int kulime2;
	public static int kulime3;
	public static int kulime4;
	public static int kulime5;
	public static int kulime6;
	public static int kulime7;
	public static int kulime8;
	public static int kulime9;
	public static int kulime10;
	
	public static int kulime11;
	public static int kulime12;
	public static int kulime13;
	public static int kulime14;
	public static int kulime15;
	public static int kulime16;
	public static int kulime17;
	public static int kulime18;
	public static int kulime19;
	public static int kulime20;
	
	public static int kulime21;
	public static int kulime22;
	public static int kulime23;
	public static int kulime24;
	public static int kulime25;
	public static int kulime26;
	public static int kulime27;
	public static int kulime28;
	public static int kulime29;
	public static int kulime30;
	
	public static int kulime31;
	public static int kulime32;
	public static int kulime33;
	public static int kulime34;
	public static int kulime35;
	public static int kulime36;
	public static int kulime37;
	public static int kulime38;
	public static int kulime39;
	public static int kulime40;
	
	public static int kulime41;
	public static int kulime42;
	public static int kulime43;
	public static int kulime44;
	public static int kulime45;
	public static int kulime46;
	public static int kulime47;
	public static int kulime48;
	public static int kulime49;
	public static int kulime50;

	public static int kulime51;
	public static int kulime52;
	public static int kulime53;
	public static int kulime54;
	public static int kulime55;
	public static int kulime56;
	public static int kulime57;
	public static int kulime58;
	public static int kulime59;
	public static int kulime60;

	public static int kulime61;
	public static int kulime62;
	public static int kulime63;
	public static int kulime64;
	public static int kulime65;
	public static int kulime66;
	public static int kulime67;
	public static int kulime68;
	public static int kulime69;
	public static int kulime70;

	public static int kulime71;
	public static int kulime72;
	public static int kulime73;
	public static int kulime74;
	public static int kulime75;
	public static int kulime76;
	public static int kulime77;
	public static int kulime78;
	public static int kulime79;
	public static int kulime80;

	public static int kulime81;
	public static int kulime82;
	public static int kulime83;
	public static int kulime84;
	public static int kulime85;
	public static int kulime86;
	public static int kulime87;
	public static int kulime88;
	public static int kulime89;
	public static int kulime90;

	public static int kulime91;
	public static int kulime92;
	public static int kulime93;
	public static int kulime94;
	public static int kulime95;
	public static int kulime96;
	public static int kulime97;
	public static int kulime98;
	public static int kulime99;
	public static int kulime100;

	public static int kulime101;
	public static int kulime102;
	public static int kulime103;
	public static int kulime104;
	public static int kulime105;
	public static int kulime106;
	public static int kulime107;
	public static int kulime108;
	public static int kulime109;
	public static int kulime110;

	public static int kulime111;	
	public static int kulime112;
	public static int kulime113;
	public static int kulime114;
	/**
	 * This member ends in CUT rather than a number, so a name formed from kulime plus an index
	 * cannot reach it.
	 */
	public static int kulimeCUT;
	
	/**
	 * The kulinew group covers the same range as kulime, 1 to 114 with no gaps. Fields with the
	 * same number in the two groups are separate values, and assigning one does not change the
	 * other.
	 */
	public static int kulinew1;
	public static int kulinew2;
	public static int kulinew3;
	public static int kulinew4;
	public static int kulinew5;
	public static int kulinew6;
	public static int kulinew7;
	public static int kulinew8;
	public static int kulinew9;
	public static int kulinew10;
	
	public static int kulinew11;
	public static int kulinew12;
	public static int kulinew13;
	public static int kulinew14;
	public static int kulinew15;
	public static int kulinew16;
	public static int kulinew17;
	public static int kulinew18;
	public static int kulinew19;
	public static int kulinew20;
	
	public static int kulinew21;
	public static int kulinew22;
	public static int kulinew23;
	public static int kulinew24;
	public static int kulinew25;
	public static int kulinew26;
	public static int kulinew27;
	public static int kulinew28;
	public static int kulinew29;
	public static int kulinew30;
	
	public static int kulinew31;
	public static int kulinew32;
	public static int kulinew33;
	public static int kulinew34;
	public static int kulinew35;
	public static int kulinew36;
	public static int kulinew37;
	public static int kulinew38;
	public static int kulinew39;
	public static int kulinew40;
	
	public static int kulinew41;
	public static int kulinew42;
	public static int kulinew43;
	public static int kulinew44;
	public static int kulinew45;
	public static int kulinew46;
	public static int kulinew47;
	public static int kulinew48;
	public static int kulinew49;
	public static int kulinew50;

	public static int kulinew51;
	public static int kulinew52;
	public static int kulinew53;
	public static int kulinew54;
	public static int kulinew55;
	public static int kulinew56;
	public static int kulinew57;
	public static int kulinew58;
	public static int kulinew59;
	public static int kulinew60;

	public static int kulinew61;
	public static int kulinew62;
	public static int kulinew63;
	public static int kulinew64;
	public static int kulinew65;
	public static int kulinew66;
	public static int kulinew67;
	public static int kulinew68;
	public static int kulinew69;
	public static int kulinew70;

	public static int kulinew71;
	public static int kulinew72;
	public static int kulinew73;
	public static int kulinew74;
	public static int kulinew75;
	public static int kulinew76;
	public static int kulinew77;
	public static int kulinew78;
	public static int kulinew79;
	public static int kulinew80;

	public static int kulinew81;
	public static int kulinew82;
	public static int kulinew83;
	public static int kulinew84;
	public static int kulinew85;
	public static int kulinew86;
	public static int kulinew87;
	public static int kulinew88;
	public static int kulinew89;
	public static int kulinew90;

	public static int kulinew91;
	public static int kulinew92;
	public static int kulinew93;
	public static int kulinew94;
	public static int kulinew95;
	public static int kulinew96;
	public static int kulinew97;
	public static int kulinew98;
	public static int kulinew99;
	public static int kulinew100;

	public static int kulinew101;
	public static int kulinew102;
	public static int kulinew103;
	public static int kulinew104;
	public static int kulinew105;
	public static int kulinew106;
	public static int kulinew107;
	public static int kulinew108;
	public static int kulinew109;
	public static int kulinew110;

	public static int kulinew111;	
	public static int kulinew112;
	public static int kulinew113;
	public static int kulinew114;
	
	
	/**
	 * This numbered group starts at 68 and runs without gaps to 76, nine fields in all. No numbers
	 * below 68 are declared under this stem.
	 */
	public static int mahmoud_al_maliki68;
	public static int mahmoud_al_maliki69;
	public static int mahmoud_al_maliki70;
	public static int mahmoud_al_maliki71;
	public static int mahmoud_al_maliki72;
	public static int mahmoud_al_maliki73;
	public static int mahmoud_al_maliki74;
	public static int mahmoud_al_maliki75;
	public static int mahmoud_al_maliki76;	
	
	/**
	 * This group holds 42 fields whose numbers rise from 1 to 110 with many gaps. For example 1 is
	 * present but 2 to 11 are not, so a lookup that forms the name from a number finds no field
	 * for an absent index.
	 */
	public static int omar_hisham_al_arabi1;
	public static int omar_hisham_al_arabi12;
	public static int omar_hisham_al_arabi13;
	public static int omar_hisham_al_arabi14;
	public static int omar_hisham_al_arabi15;
	public static int omar_hisham_al_arabi22;
	public static int omar_hisham_al_arabi23;
	public static int omar_hisham_al_arabi30;
	public static int omar_hisham_al_arabi31;
	public static int omar_hisham_al_arabi32;
	public static int omar_hisham_al_arabi35;
	public static int omar_hisham_al_arabi38;
	public static int omar_hisham_al_arabi46;
	public static int omar_hisham_al_arabi47;
	public static int omar_hisham_al_arabi48;
	public static int omar_hisham_al_arabi49;
	public static int omar_hisham_al_arabi50;
	public static int omar_hisham_al_arabi51;
	public static int omar_hisham_al_arabi55;
	public static int omar_hisham_al_arabi56;
	public static int omar_hisham_al_arabi57;
	public static int omar_hisham_al_arabi63;
	public static int omar_hisham_al_arabi65;
	public static int omar_hisham_al_arabi67;
	public static int omar_hisham_al_arabi75;
	public static int omar_hisham_al_arabi77;
	public static int omar_hisham_al_arabi80;
	public static int omar_hisham_al_arabi85;
	public static int omar_hisham_al_arabi86;
	public static int omar_hisham_al_arabi88;
	public static int omar_hisham_al_arabi91;
	public static int omar_hisham_al_arabi93;
	public static int omar_hisham_al_arabi94;
	public static int omar_hisham_al_arabi96;
	public static int omar_hisham_al_arabi98;
	public static int omar_hisham_al_arabi102;
	public static int omar_hisham_al_arabi103;
	public static int omar_hisham_al_arabi105;
	public static int omar_hisham_al_arabi107;
	public static int omar_hisham_al_arabi108;
	public static int omar_hisham_al_arabi109;
	public static int omar_hisham_al_arabi110;
	
	
	/**
	 * The only field under this stem, numbered 3.
	 */
	public static int mkhtar_al_haaj3;
	
	/**
	 * This group covers 1 to 114 with no gaps, the same range as kulime and kulinew.
	 */
	public static int muhammad_alhaidan1;
	public static int muhammad_alhaidan2;
	public static int muhammad_alhaidan3;
	public static int muhammad_alhaidan4;
	public static int muhammad_alhaidan5;
	public static int muhammad_alhaidan6;
	public static int muhammad_alhaidan7;
	public static int muhammad_alhaidan8;
	public static int muhammad_alhaidan9;
	public static int muhammad_alhaidan10;
	
	public static int muhammad_alhaidan11;
	public static int muhammad_alhaidan12;
	public static int muhammad_alhaidan13;
	public static int muhammad_alhaidan14;
	public static int muhammad_alhaidan15;
	public static int muhammad_alhaidan16;
	public static int muhammad_alhaidan17;
	public static int muhammad_alhaidan18;
	public static int muhammad_alhaidan19;
	public static int muhammad_alhaidan20;
	
	public static int muhammad_alhaidan21;
	public static int muhammad_alhaidan22;
	public static int muhammad_alhaidan23;
	public static int muhammad_alhaidan24;
	public static int muhammad_alhaidan25;
	public static int muhammad_alhaidan26;
	public static int muhammad_alhaidan27;
	public static int muhammad_alhaidan28;
	public static int muhammad_alhaidan29;
	public static int muhammad_alhaidan30;
	
	public static int muhammad_alhaidan31;
	public static int muhammad_alhaidan32;
	public static int muhammad_alhaidan33;
	public static int muhammad_alhaidan34;
	public static int muhammad_alhaidan35;
	public static int muhammad_alhaidan36;
	public static int muhammad_alhaidan37;
	public static int muhammad_alhaidan38;
	public static int muhammad_alhaidan39;
	public static int muhammad_alhaidan40;
	
	public static int muhammad_alhaidan41;
	public static int muhammad_alhaidan42;
	public static int muhammad_alhaidan43;
	public static int muhammad_alhaidan44;
	public static int muhammad_alhaidan45;
	public static int muhammad_alhaidan46;
	public static int muhammad_alhaidan47;
	public static int muhammad_alhaidan48;
	public static int muhammad_alhaidan49;
	public static int muhammad_alhaidan50;
	
	public static int muhammad_alhaidan51;
	public static int muhammad_alhaidan52;
	public static int muhammad_alhaidan53;
	public static int muhammad_alhaidan54;
	public static int muhammad_alhaidan55;
	public static int muhammad_alhaidan56;
	public static int muhammad_alhaidan57;
	public static int muhammad_alhaidan58;
	public static int muhammad_alhaidan59;
	public static int muhammad_alhaidan60;
	
	public static int muhammad_alhaidan61;
	public static int muhammad_alhaidan62;
	public static int muhammad_alhaidan63;
	public static int muhammad_alhaidan64;
	public static int muhammad_alhaidan65;
	public static int muhammad_alhaidan66;
	public static int muhammad_alhaidan67;
	public static int muhammad_alhaidan68;
	public static int muhammad_alhaidan69;
	public static int muhammad_alhaidan70;
	
	public static int muhammad_alhaidan71;
	public static int muhammad_alhaidan72;
	public static int muhammad_alhaidan73;
	public static int muhammad_alhaidan74;
	public static int muhammad_alhaidan75;
	public static int muhammad_alhaidan76;
	public static int muhammad_alhaidan77;
	public static int muhammad_alhaidan78;
	public static int muhammad_alhaidan79;
	public static int muhammad_alhaidan80;
	
	public static int muhammad_alhaidan81;
	public static int muhammad_alhaidan82;
	public static int muhammad_alhaidan83;
	public static int muhammad_alhaidan84;
	public static int muhammad_alhaidan85;
	public static int muhammad_alhaidan86;
	public static int muhammad_alhaidan87;
	public static int muhammad_alhaidan88;
	public static int muhammad_alhaidan89;
	public static int muhammad_alhaidan90;
	
	public static int muhammad_alhaidan91;
	public static int muhammad_alhaidan92;
	public static int muhammad_alhaidan93;
	public static int muhammad_alhaidan94;
	public static int muhammad_alhaidan95;
	public static int muhammad_alhaidan96;
	public static int muhammad_alhaidan97;
	public static int muhammad_alhaidan98;
	public static int muhammad_alhaidan99;
	public static int muhammad_alhaidan100;
	
	public static int muhammad_alhaidan101;
	public static int muhammad_alhaidan102;
	public static int muhammad_alhaidan103;
	public static int muhammad_alhaidan104;
	public static int muhammad_alhaidan105;
	public static int muhammad_alhaidan106;
	public static int muhammad_alhaidan107;
	public static int muhammad_alhaidan108;
	public static int muhammad_alhaidan109;
	public static int muhammad_alhaidan110;
	
	public static int muhammad_alhaidan111;
	public static int muhammad_alhaidan112;
	public static int muhammad_alhaidan113;
	public static int muhammad_alhaidan114;
	

	
	public static int muhammad_2muqit21;
	
	
	/**
	 * Numbers here are declared out of order: 56, 99, 104, 105, then 44 and 67. As with every
	 * field in the class, declaration order has no effect on any value.
	 */
	public static int muhammad_al_muqit56;
	public static int muhammad_al_muqit99;
	public static int muhammad_al_muqit104;
	public static int muhammad_al_muqit105;
	public static int muhammad_al_muqit44;
	public static int muhammad_al_muqit67;
	
	
	
	
	public static int muhammad_muqit21;
	
	public static int muhammad_muqit23;
	
	
	/**
	 * The lamz and lamaz fields share a stem but are separate members. Fields whose names differ
	 * only in that spelling are distinct, so a name built with the wrong stem matches nothing.
	 */
	public static int lamz_audio_repeat;
	
	/*lamaz harakat*/
	public static int lamaz_ha_moscow;
	/**
	 * The four lamaz_ha fields differ by the sunna or mufti suffix and by the 1dates segment. Each
	 * is independent of the others.
	 */
	public static int lamaz_ha1dates_sunna;
	public static int lamaz_ha1dates_mufti;
	public static int lamaz_ha_sunna;
	public static int lamaz_ha_mufti;
	
	public static int lamz_name_lamaz_ha;
	
	/**
	 * Each _values field is declared with an _entries field of the same stem. Nothing here ties
	 * the two together, so keeping their meanings in step is left to whoever assigns and reads
	 * them. The same holds for the pairs below.
	 */
	public static int lamz_time_type_values;
	public static int lamz_time_type_entries;
	
	public static int lamz_time_theme_values;
	public static int lamz_time_theme_entries;
	
	public static int lamz_calculate_method_values;
	public static int lamz_calculate_method_entries;
	
	public static int lamz_asr_values;
	public static int lamz_asr_entries;
	
	public static int lamz_background;
	
	/**
	 * This pair uses _titles in place of _entries alongside _values, so code following the
	 * _entries pattern will not find a field under this stem.
	 */
	public static int lamz_audio_ver_titles;	
	public static int lamz_audio_ver_values;
		
	/**
	 * The nufays numbers are sparse: 21, 23, 53, 54 and 79. Other indices have no field.
	 */
	public static int nufays21;

	public static int nufays23;

	public static int nufays53;
	
	
	public static int nufays54;
	
	
	public static int nufays79;
	/**
	 * Two fields sharing the _ayats suffix, with separate stems.
	 */
	public static int mekka_ayats;
	public static int medin_ayats;

	/**
	 * Each of the stems from here to the krepost group has a single numbered field, so only that
	 * one number exists under each stem.
	 */
	public static int mohammad_othman25;

	public static int mohammad_al_kurdi28;
	
	public static int mohammad_al_kurdi7;

	public static int mohamed_obada77;

	public static int meshari_al_baghli84;
	

	/**
	 * The krepost group mixes plain names with night_content fields that carry two numbers.
	 */
	public static int krepost_rukia;
	
	/**
	 * Each night_content name has 27, then a second number. The second numbers are declared out of
	 * order (5, 4, 17, 8, 7, 24) and leave gaps, so only those six combinations exist.
	 */
	public static int krepost_night_content27_5;
	
	public static int krepost_night_content27_4;
	
	public static int krepost_night_content27_17;
	
	public static int krepost_night_content27_8;
	
	public static int krepost_night_content27_7; 
	
	public static int krepost_night_content27_24;
	
	/**
	 * Declared with the other krepost fields but with no number, so it sits apart from the
	 * numbered night_content entries.
	 */
	public static int krepost_pages_corrector;
	
	/* posylka */
	public static int mail_subjects;
	/**
	 * Declared next to mail_subjects as a separate field. Assigning one leaves the other
	 * unchanged, so any code that needs both must set each of them itself.
	 */
	public static int mail_text;
	

}
