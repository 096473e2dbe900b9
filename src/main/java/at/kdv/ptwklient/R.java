package at.kdv.ptwklient;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165331;
        public static int ic_launcher_foreground = 2131165332;
        public static int protemp_2_zeilig = 2131165474;
        public static int sarah_logo = 2131165475;

        private drawable() {
        }
    }

    public static final class style {
        public static int Base_Theme_PTWKlient = 2131755135;
        public static int Theme_PTWKlient = 2131755857;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;

        private xml() {
        }
    }

    public static final class id {
        public static int btakteklient = 2131230825;
        public static int btblack = 2131230826;
        public static int btblau = 2131230827;
        public static int btdatenholenvdt3 = 2131230828;
        public static int btdatensendenvdt3 = 2131230829;
        public static int btdatentransfer = 2131230830;
        public static int btdelete = 2131230831;
        public static int bteinsspeichern = 2131230832;
        public static int bteinstellungen = 2131230833;
        public static int bteinstzurueck = 2131230834;
        public static int btfoto = 2131230835;
        public static int btminustedit = 2131230836;
        public static int btplustedit = 2131230837;
        public static int btprogende = 2131230838;
        public static int btradier = 2131230839;
        public static int btred = 2131230840;
        public static int btsave = 2131230841;
        public static int btspeicherntedit = 2131230842;
        public static int btteditf1 = 2131230843;
        public static int btteditf2 = 2131230844;
        public static int btteditf3 = 2131230845;
        public static int btteditf4 = 2131230846;
        public static int btteditf5 = 2131230847;
        public static int btteditn1 = 2131230848;
        public static int btteditn2 = 2131230849;
        public static int btteditn3 = 2131230850;
        public static int btteditn4 = 2131230851;
        public static int btteditn5 = 2131230852;
        public static int bttermin = 2131230853;
        public static int btterminedelete = 2131230854;
        public static int btterminklient = 2131230855;
        public static int btzeilen = 2131230856;
        public static int btzurückdtvdt3 = 2131230857;
        public static int btzurückfoto = 2131230858;
        public static int btzurückklient = 2131230859;
        public static int btzurücknotiz = 2131230860;
        public static int btzurücktedit = 2131230861;
        public static int card_view = 2131230866;
        public static int divider = 2131230923;
        public static int etdatabasename = 2131230948;
        public static int etinstancename = 2131230949;
        public static int etpassword = 2131230950;
        public static int etsqlserver = 2131230951;
        public static int etteditbemerk = 2131230952;
        public static int etteditdatum = 2131230953;
        public static int etuser = 2131230954;
        public static int item_click_support = 2131231007;
        public static int ivbmalogo = 2131231009;
        public static int ivfotomaxanzeige = 2131231010;
        public static int llnotizen = 2131231023;
        public static int main = 2131231025;
        public static int npteditdauer = 2131231110;
        public static int npteditstdtype = 2131231111;
        public static int rvklienten = 2131231167;
        public static int textView11 = 2131231253;
        public static int textView2vdt3 = 2131231254;
        public static int textView4vdt3 = 2131231255;
        public static int textViewEinst = 2131231256;
        public static int textViewvdt3 = 2131231257;
        public static int tvanzahlvdt3 = 2131231287;
        public static int tvanzaufdtvdt3 = 2131231288;
        public static int tvitklientname = 2131231289;
        public static int tvklient = 2131231290;
        public static int tvklienten = 2131231291;
        public static int tvnotizfoto = 2131231292;
        public static int tvteditbemerk = 2131231293;
        public static int tvteditbereitsok = 2131231294;
        public static int tvteditdatum = 2131231295;
        public static int tvteditdauer = 2131231296;
        public static int tvteditnotizen = 2131231297;
        public static int tvteditstdtype = 2131231298;
        public static int tvteditsuchbegr = 2131231299;

        private id() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;

        private string() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class layout {
        public static int activity_datentransfer = 2131427356;
        public static int activity_einstellungen = 2131427357;
        public static int activity_foto = 2131427358;
        public static int activity_main = 2131427359;
        public static int activity_notiz = 2131427360;
        public static int activity_termin = 2131427361;
        public static int activity_terminedit = 2131427362;
        public static int item_klient = 2131427381;

        private layout() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int white = 2131035072;

        private color() {
        }
    }
}
